/*
 * Shows a third-party account's nickname and avatar, taken from the launching intent, and sends a
 * bind request when the user confirms. onCreate calls init and then initView. init reads the four
 * extras into lateinit fields and turns the platform key into the server's type code. initView
 * fills the views and wires the confirm button. On success it posts two EventBus strings and
 * finishes, which lets ThirdBindListActivity refresh its status.
 */
package com.edu.viewlibrary.publics.activity

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.edu.utilslibrary.BaseBean
import com.edu.utilslibrary.OkHttpCallback
import com.edu.utilslibrary.Toast
import com.edu.utilslibrary.glide.GlideUtils
import com.edu.utilslibrary.publicmodel.UserInfoModel
import com.edu.viewlibrary.R
import com.edu.viewlibrary.base.BaseActivity
import com.makeramen.roundedimageview.RoundedImageView
import org.greenrobot.eventbus.EventBus

class ThirdBindConfirmActivity : BaseActivity() {

    override fun setTag(): String {
        return "ThirdBindConfirmActivity"
    }

    override fun titleLeftBack() {
        finish()
    }

    lateinit var unionID :String
    lateinit var userNick :String
    lateinit var userIcon :String
    lateinit var thirdType :String


    /**
     * init must run before initView, because initView reads the lateinit fields and would throw
     * UninitializedPropertyAccessException if they were still unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_bind_confirm)
        init()
        initView()
    }


    private fun initView() {
        setTitleText("账号关联")
        setTitleTextColor(resources.getColor(R.color.text_black_title))
        setIvTitleLeftBg(R.mipmap.ic_blue_back)
        setStatusBarTextColorBlack()
        setTitleBackgroundColor(Color.WHITE)
        findViewById<TextView>(R.id.tv_user_nick).text = userNick
        GlideUtils.loadImageView(this, userIcon, findViewById<RoundedImageView>(R.id.iv_user_icon))
        findViewById<Button>(R.id.btn_third_bind_confirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The second argument 1 requests a bind. ThirdBindListActivity.unBindThird calls
                // the same method with 0 and an empty id to unbind.
                UserInfoModel.thirdBing(this@ThirdBindConfirmActivity, 1, thirdType, unionID, object : OkHttpCallback<BaseBean>(BaseBean::class.java) {
                    override fun onSuccess(t: BaseBean?) {
                        Toast.makeText(this@ThirdBindConfirmActivity, t!!.message, Toast.LENGTH_SHORT)
                        // ThirdBindListActivity reloads its bind status when it receives
                        // "new_third_bind_succ". It ignores "user_refresh", which is for other
                        // subscribers.
                        EventBus.getDefault().post("new_third_bind_succ")
                        EventBus.getDefault().post("user_refresh")
                        finish()
                    }
                })
            }
        })
    }

    private fun init() {
        // All four extras must be present, since each is assigned to a non-null String field.
        unionID = intent!!.getStringExtra("unionId")
        userNick = intent!!.getStringExtra("nickName")
        userIcon = intent!!.getStringExtra("userIcon")
        thirdType = intent!!.getStringExtra("thirdType")
        // Map the login platform key to the server's bind type code
        when (thirdType) {
            "wx"->{
                // For example "wx" becomes "1". A key not listed here is kept unchanged and sent
                // as the type.
                thirdType = "1"
            }
            "qq"->{
                thirdType = "2"
            }
            "wb"->{
                thirdType = "3"
            }
        }
    }
}
