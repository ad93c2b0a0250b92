package devs.app.davortes.mislatattigrigna

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ProverbAdapter(fm: FragmentManager, private val lists: Array<String>) : FragmentPagerAdapter(fm) {
    /**
     * The position indexes lists directly, so page order is the array order.
     */
    override fun getItem(position: Int): Fragment {
        return ProverbFragment.instance(lists[position])
    }

    override fun getCount(): Int {
        return lists.size
    }

}
