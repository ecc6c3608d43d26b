/*
 * Stand-in for the synthetic view properties that kotlin-android-extensions generated for the
 * layout activity_choose_gade_and_class (that plugin is no longer served). ChooseGadeAndClassActivity
 * imports them with `kotlinx.android.synthetic.main.activity_choose_gade_and_class.*`; each one
 * looks its view up by the id of the same name.
 */
package kotlinx.android.synthetic.main.activity_choose_gade_and_class

import android.app.Activity
import android.view.View
import android.widget.GridView
import com.edu.viewlibrary.R

val Activity.grid_school: GridView
    get() = findViewById<GridView>(R.id.grid_school)

val Activity.grid_grade: GridView
    get() = findViewById<GridView>(R.id.grid_grade)

val Activity.grid_subject: GridView
    get() = findViewById<GridView>(R.id.grid_subject)

val Activity.grid_type: GridView
    get() = findViewById<GridView>(R.id.grid_type)

val Activity.grid_level: GridView
    get() = findViewById<GridView>(R.id.grid_level)

val Activity.subject_layout: View
    get() = findViewById<View>(R.id.subject_layout)

val Activity.type_layout: View
    get() = findViewById<View>(R.id.type_layout)

val Activity.level_layout: View
    get() = findViewById<View>(R.id.level_layout)
