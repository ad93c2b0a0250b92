// Stand-in for the synthetic views that kotlin-android-extensions generates from
// activity_proverb.xml (its compiler plugin does not load under Maven): the two views
// ProverbActivity uses.
package kotlinx.android.synthetic.main.activity_proverb

import android.app.Activity
import android.support.v4.view.ViewPager
import android.widget.SeekBar
import devs.app.davortes.mislatattigrigna.R

val Activity.viewPager: ViewPager get() = findViewById<ViewPager>(R.id.viewPager)!!
val Activity.seekBar: SeekBar get() = findViewById<SeekBar>(R.id.seekBar)!!
