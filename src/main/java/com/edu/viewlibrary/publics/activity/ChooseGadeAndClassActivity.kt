/*
 * Runs a screen where the user drills down from school type to grade to subject and, when the
 * intent's "type" extra is 1, on to question type and difficulty level, each step shown as a
 * single-choice grid. School types and the grade and subject lists come from CourseDBUtils by
 * parent id, while question types and levels are fetched over the network only in the type 1 mode.
 * Taps in each grid fill a shared ChooseResult and show or hide the next step's layout, so the
 * steps can only be walked in order. The "完成" title action checks that every required choice is
 * present, posts the result with CHOOSE_SUBJECT_SCODE through UIHelper.sendMessage and closes the
 * screen.
 */
package com.edu.viewlibrary.publics.activity

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import com.edu.utilslibrary.OkHttpCallback
import com.edu.utilslibrary.Toast
import com.edu.viewlibrary.R
import com.edu.viewlibrary.api.CommonApi
import com.edu.viewlibrary.api.db.CourseDBUtils
import com.edu.viewlibrary.api.db.bean.ClassinfoBean
import com.edu.viewlibrary.base.BaseActivity
import com.edu.viewlibrary.publics.adapter.FastSelectGradeAdapter
import com.edu.viewlibrary.publics.bean.DictionaryBean
import com.edu.viewlibrary.publics.bean.ExamTypeListBean
import com.edu.viewlibrary.utils.UIHelper
import kotlinx.android.synthetic.main.activity_choose_gade_and_class.*

class ChooseGadeAndClassActivity : BaseActivity() {

    // One adapter per grid; each is created in initView and reused, and its items are swapped in
    // with setItems when the step above changes.
    private var schoolTypeAdapter:FastSelectGradeAdapter?=null
    private var gradeAdapter:FastSelectGradeAdapter?=null
    private var objectAdapter:FastSelectGradeAdapter?=null

    private var typeAdapter:FastSelectGradeAdapter?=null
    private var levelAdapter:FastSelectGradeAdapter?=null

    // Leaving through the left title button closes the screen without sending any result.
    override fun titleLeftBack() {
        finish()
    }

    override fun setTag(): String {
        return "ChooseGadeAndClassActivity"
    }

    // Mode flag from the intent: 1 adds the question type and level steps, both to the grids and
    // to the checks in titleRightBack.
    private var type = 0
    private var gradeId = 0
    private var subjectId = 0
    private var typeId = 0
    private var levelId = 0

    // Backing lists for the grids; the click handlers index into these by position, so each must
    // hold the same items as its adapter.
    private var schoolTypeList: MutableList<ClassinfoBean> = mutableListOf()
    private var gradeList: MutableList<ClassinfoBean> = mutableListOf()
    private var subList: MutableList<ClassinfoBean> = mutableListOf()

    private var typeList: MutableList<ClassinfoBean> = mutableListOf()
    private var levelList: MutableList<ClassinfoBean> = mutableListOf()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_choose_gade_and_class)
        // initParm must run first because initView reads type to decide which adapters to attach,
        // and initView must run before inintData because the network callbacks use typeAdapter and
        // levelAdapter with !!.
        initParm()
        initView()
        inintData()
    }

    private fun initParm() {
        type = intent.getIntExtra("type", 0)
        gradeId = intent.getIntExtra("gradeId", 0)
        subjectId = intent.getIntExtra("subjectId", 0)
        typeId = intent.getIntExtra("typeId", 0)
        levelId = intent.getIntExtra("levelId", 0)

    }

    // Checks run in step order and stop at the first gap, so the prompt always names the earliest
    // missing choice. With type 0, a grade and subject are enough, and questionType and levelId
    // stay 0 in the posted result.
    override fun titleRightBack() {
        super.titleRightBack()
        // result is null after a school type tap until a grade is tapped, so this case means no
        // grade has been chosen yet.
        if (result == null) {
            Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT)
            return
        }
        if (result!!.gradeId <= 0 || TextUtils.isEmpty(result!!.gradeName)) {
            Toast.makeText(this, "请选择年级", Toast.LENGTH_SHORT)
            return
        }
        if (result!!.subjectId <= 0 || TextUtils.isEmpty(result!!.subjectName)) {
            Toast.makeText(this, "请选择学科", Toast.LENGTH_SHORT)
            return
        }
        if (type == 1 && result!!.questionType <= 0) {
            Toast.makeText(this, "请选择题型", Toast.LENGTH_SHORT)
            return
        }
        if (type == 1 && result!!.levelId <= 0) {
            Toast.makeText(this, "请选择难易程度", Toast.LENGTH_SHORT)
            return
        }
        UIHelper.sendMessage(
            ChooseGadeAndClassActivity.CHOOSE_SUBJECT_SCODE,
            result
        )
        finish()
    }

    private fun inintData() {
        // Parent id 1 gives the top level of the tree; each later tap loads the children of the
        // tapped item's id.
        schoolTypeList = CourseDBUtils.getClassInfosByParentId(1)
        schoolTypeAdapter?.setItems(schoolTypeList)

        // The extra lists are loaded only in type 1 mode; otherwise typeList and levelList stay
        // empty and their grids never get an adapter.
        if (type == 1) {
            //初始化考试类型
            CommonApi.getExamTypeList(
                this,
                object : OkHttpCallback<ExamTypeListBean>(ExamTypeListBean::class.java) {
                    override fun onSuccess(t: ExamTypeListBean?) {
                        // Each returned item is copied into an unchecked ClassinfoBean so the same
                        // adapter type can show it, and it is appended to typeList, which is
                        // filled once because inintData runs only from onCreate.
                        val items = t!!.`object`
                        for (b in items!!) {
                            val bean = ClassinfoBean()
                            bean.id = b!!.id
                            bean.name = (b!!.name)
                            bean.isChecked = false
                            typeList.add(bean)
                        }
                        typeAdapter!!.setItems(typeList)
                    }
                })
            //初始化难易程度
            CommonApi.getSystemDictionaryItem(
                this,
                16,
                object : OkHttpCallback<DictionaryBean>(DictionaryBean::class.java) {
                    // Same copying as for exam types, here for dictionary items fetched with the
                    // key 16, filling the level grid.
                    override fun onSuccess(t: DictionaryBean?) {
                        val items = t!!.`object`
                        for (b in items!!) {
                            val bean = ClassinfoBean()
                            bean.id = b!!.id
                            bean.name = b.name
                            bean.isChecked = false
                            levelList.add(bean)
                        }
                        levelAdapter!!.setItems(levelList)
                    }
                })
        }
    }

    // Holds the current choices; it is replaced or cleared as earlier steps change, which drops
    // any later choices.
    private var result: ChooseResult? = null

    private fun initView() {
        setTitleText("年级科目")
        setTvTitleRightText("完成")
        result = ChooseResult()
        schoolTypeAdapter = FastSelectGradeAdapter(this)
        gradeAdapter = FastSelectGradeAdapter(this)
        objectAdapter = FastSelectGradeAdapter(this)

        typeAdapter = FastSelectGradeAdapter(this)
        levelAdapter = FastSelectGradeAdapter(this)

        grid_school.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->
                val bean = schoolTypeAdapter?.getItem(position)
                // Single choice: only the tapped position is checked. For example, tapping
                // position 2 of four items checks item 2 and unchecks items 0, 1 and 3.
                for (i in 0 until schoolTypeList.size) {
                    if (position == i) {
                        schoolTypeAdapter?.getItem(position)?.isChecked = true
                    } else {
                        schoolTypeAdapter?.getItem(i)?.isChecked = false
                    }
                }
                schoolTypeAdapter?.notifyDataSetChanged()
                // The grades shown are the children of the tapped school type, looked up by its
                // id.
                gradeList = CourseDBUtils.getClassInfosByParentId(bean!!.id)
                gradeAdapter?.setItems(gradeList)

                // Changing the school type drops the earlier grade and subject, so "完成" asks for a
                // grade again, and the subject grid is emptied and hidden until a new grade is
                // tapped.
                result = null
                subList.clear()
                objectAdapter?.notifyDataSetChanged()
                subject_layout.visibility = View.GONE

                if (type == 1) {
                    type_layout.visibility = View.GONE
                    level_layout.visibility = View.GONE
                }
            }

        grid_grade.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val bean = gradeAdapter?.getItem(position)
                for (i in 0 until gradeList.size) {
                    if (position == i) {
                        gradeAdapter?.getItem(position)?.isChecked = true
                    } else {
                        gradeAdapter?.getItem(i)?.isChecked = false
                    }
                }

                // A fresh ChooseResult per grade tap also resets questionType and levelId to 0,
                // forcing those steps to be chosen again.
                result = ChooseResult()
                result!!.gradeId = bean!!.id
                result!!.gradeName = bean.name

                result!!.subjectId=0
                result!!.subjectName = ""

                gradeAdapter?.notifyDataSetChanged()
                subList = CourseDBUtils.getClassInfosByParentId(bean.id)
                // The subject step stays hidden when the grade has no children in the table.
                if (subList.size > 0) {
                    subject_layout.visibility = View.VISIBLE
                } else {
                    subject_layout.visibility = View.GONE
                }
                objectAdapter?.setItems(subList)
                // Later steps are hidden again so they reappear only after a subject is picked
                // under the new grade.
                if (type == 1) {
                    type_layout.visibility = View.GONE
                    level_layout.visibility = View.GONE
                }
            }

        grid_subject.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val bean = objectAdapter?.getItem(position)
                for (i in 0 until subList.size) {
                    if (position == i) {
                        objectAdapter?.getItem(position)?.isChecked = true
                    } else {
                        objectAdapter?.getItem(i)?.isChecked = false
                    }
                }
                // result is non-null here because the subject grid is only visible after a grade
                // tap, which creates it.
                result!!.subjectId = bean!!.id
                result!!.subjectName = bean.name
                objectAdapter?.notifyDataSetChanged()
                // Picking a subject reveals the question type step but keeps the level step hidden
                // until a type is chosen.
                if (type == 1) {
                    type_layout.visibility = View.VISIBLE
                    level_layout.visibility = View.GONE
                }
            }
        grid_type.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val bean = typeAdapter?.getItem(position)
                for (i in 0 until typeList.size) {
                    if (position == i) {
                        typeAdapter?.getItem(position)?.isChecked = true
                    } else {
                        typeAdapter?.getItem(i)?.isChecked = false
                    }
                }
                // The level step becomes visible only once a question type is picked, keeping the
                // steps in order.
                level_layout.visibility = View.VISIBLE
                result!!.questionType = bean!!.id
                typeAdapter?.notifyDataSetChanged()
            }
        grid_level.onItemClickListener =
            AdapterView.OnItemClickListener { parent, view, position, id ->

                val bean = levelAdapter?.getItem(position)
                for (i in 0 until levelList.size) {
                    if (position == i) {
                        levelAdapter?.getItem(position)?.isChecked = true
                    } else {
                        levelAdapter?.getItem(i)?.isChecked = false
                    }
                }
                // The level's id becomes levelId, which titleRightBack requires to be above 0 in
                // type 1 mode.
                result!!.levelId = bean!!.id
                levelAdapter?.notifyDataSetChanged()
            }



        grid_school.adapter = schoolTypeAdapter
        grid_grade.adapter = gradeAdapter
        grid_subject.adapter = objectAdapter

        // Question type and level adapters are attached only in type 1 mode, the only mode where
        // their data is loaded.
        if (type == 1) {
            grid_type.adapter = typeAdapter
            grid_level.adapter = levelAdapter
        }
    }

    // Zero ids and empty names mean "not chosen"; titleRightBack rejects ids at or below 0 and
    // empty names.
    class ChooseResult {
        var gradeId=0
        var gradeName=""
        var subjectId=0
        var subjectName=""
        var questionType=0
        var levelId=0
    }

    companion object {

        /**
         * Message code passed with the ChooseResult in UIHelper.sendMessage when the user
         * confirms.
         */
        const val CHOOSE_SUBJECT_SCODE = 0x20010
    }
}
