package devs.app.davortes.mislatattigrigna

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ProverbAdapter(fm: FragmentManager, private val proverbs: Array<String>) : FragmentPagerAdapter(fm) {
    /**
     * The position indexes proverbs directly, so page order is the array order.
     */
    override fun getItem(position: Int): Fragment {
        return ProverbFragment.instance(proverbs[position])
    }

    override fun getCount(): Int {
        return proverbs.size
    }

}
