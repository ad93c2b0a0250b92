/*
 * Builds one pager page that shows a single proverb: instance() stores the text in the fragment's
 * arguments, and onCreateView reads it back into the inflated view. The cast requires the layout's
 * root to be a TextView. Without instance(), the ?. call leaves the text null.
 */
package devs.app.davortes.mislatattigrigna

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

// One page of the pager: shows the single proverb it was made with.
class ProverbFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_proverb, container, false) as TextView
        view.text = arguments?.getString(PROVERB)
        return view
    }

    companion object {
        private const val PROVERB = "proverb"

        /**
         * Keeping the text in arguments rather than a constructor parameter lets it survive when
         * the system recreates the fragment.
         */
        fun instance(text: String) = ProverbFragment().apply { arguments = Bundle().apply { putString(PROVERB, text) } }
    }
}
