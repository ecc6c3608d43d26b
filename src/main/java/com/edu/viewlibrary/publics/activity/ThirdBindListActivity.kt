/*
 * Shows whether the user's wx, qq and wb accounts are bound, and lets the user unbind each one or
 * start binding it. initData fetches the status and writes "已绑定" or an empty string into each
 * status TextView. onClick treats that text as the bind state: a bound row leads to a confirm
 * dialog and then unBindThird, and an empty row starts a ThirdLoginUtils login, whose result goes
 * to startBind and then ThirdBindConfirmActivity. The activity stays registered on EventBus from
 * onCreate to onDestroy, and it reloads the status when the confirm screen posts
 * "new_third_bind_succ".
 */
package com.edu.viewlibrary.publics.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.edu.utilslibrary.BaseBean
import com.edu.utilslibrary.LoadingDialog
import com.edu.utilslibrary.OkHttpCallback
import com.edu.utilslibrary.Toast
import com.edu.utilslibrary.publicmodel.UserInfoModel
import com.edu.utilslibrary.publicsbean.ThirdBindListBean
import com.edu.viewlibrary.EasyDiaLog
import com.edu.viewlibrary.R
import com.edu.viewlibrary.ThirdLoginUtils
import com.edu.viewlibrary.base.BaseActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

class ThirdBindListActivity : BaseActivity(),View.OnClickListener{

    override fun setTag(): String {
        return "ThirdBindListActivity"
    }

    override fun titleLeftBack() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_bind_list)
        // The isRegistered check keeps a second registration from throwing. onDestroy undoes this
        // registration.
        if (!EventBus.getDefault().isRegistered(this))EventBus.getDefault().register(this)
        init()
        initView()
        initData()
    }

    private fun initData() {
        // Each of wxToken, qqToken and wbToken equal to 1 shows "已绑定", and any other value clears
        // the text. Until this response arrives every status text is empty, so a click before then
        // starts a bind, even for an account that is already bound.
        UserInfoModel.getthirdBingList(this,object : OkHttpCallback<ThirdBindListBean>(ThirdBindListBean::class.java){
            override fun onSuccess(obj: ThirdBindListBean?) {

                if (obj!!.`object`.wxToken == 1){
                    findViewById<TextView>(R.id.tv_third_bind_status_wx).text = "已绑定"
                }else{
                    findViewById<TextView>(R.id.tv_third_bind_status_wx).text = ""
                }

                if (obj!!.`object`.qqToken == 1){
                    findViewById<TextView>(R.id.tv_third_bind_status_qq).text = "已绑定"
                }else{
                    findViewById<TextView>(R.id.tv_third_bind_status_qq).text = ""
                }
                if (obj!!.`object`.wbToken == 1){
                    findViewById<TextView>(R.id.tv_third_bind_status_wb).text = "已绑定"
                }else{
                    findViewById<TextView>(R.id.tv_third_bind_status_wb).text = ""
                }
            }

            // Posts "user_refresh" whenever a status request finishes, including reloads after an
            // unbind or a new bind. onEvent ignores this string, so the post does not trigger
            // another initData.
            override fun onFinished() {
                super.onFinished()
                EventBus.getDefault().post("user_refresh")
            }
        })
    }

    private fun init() {
    }

    private fun initView() {
        setTitleText("账号关联")
        setTitleTextColor(resources.getColor(R.color.text_black_title))
        setTitleBackgroundColor(Color.WHITE)
        setStatusBarTextColorBlack()
        setIvTitleLeftBg(R.mipmap.ic_blue_back)
        findViewById<LinearLayout>(R.id.ll_third_bind_status_wx).setOnClickListener(this@ThirdBindListActivity)
        findViewById<LinearLayout>(R.id.ll_third_bind_status_qq).setOnClickListener(this@ThirdBindListActivity)
        findViewById<LinearLayout>(R.id.ll_third_bind_status_wb).setOnClickListener(this@ThirdBindListActivity)
    }

    /**
     * The three rows share one decision: non-empty status text means bound, so the row offers
     * unbinding, and empty text means unbound, so the row starts a third-party login.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.ll_third_bind_status_wx -> {
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_third_bind_status_wx).text)) {
                    EasyDiaLog.getInstance(this@ThirdBindListActivity).setTitle("请确认").setMessage("您是否要解除关联，解除后将不可使用微信账号快速登录教育窗?").setOnBtnClickListener(object : EasyDiaLog.OnEasyDialogBtnClickListener {
                        override fun onOKBtnClick(v: View?) {
                            // The codes 1, 2 and 3 for wx, qq and wb match the mapping in
                            // ThirdBindConfirmActivity.init.
                            unBindThird(1)
                        }

                        override fun onCancleBtnClick(v: View?) {
                        }

                    }).show()
                }else{
                    ThirdLoginUtils.startLogin(this@ThirdBindListActivity, "wx", object : ThirdLoginUtils.OnThirdLoginHasResultListener {
                        override fun hasResult(code: Int, vararg result: String?) {
                            // A non-zero code is treated as failure. result[0] then holds the
                            // message to show, and the loading dialog is closed here. On code 0,
                            // result is passed whole to startBind.
                            if (code!=0){
                                Toast.makeText(this@ThirdBindListActivity, result[0], Toast.LENGTH_SHORT)
                                LoadingDialog.getInstance().closeLoading()
                            }else{
                                startBind(result)
                            }
                        }
                    })
                }
            }
            R.id.ll_third_bind_status_qq -> {
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_third_bind_status_qq).text)) {
                    EasyDiaLog.getInstance(this@ThirdBindListActivity).setTitle("请确认").setMessage("您是否要解除关联，解除后将不可使用QQ账号快速登录教育窗?").setOnBtnClickListener(object : EasyDiaLog.OnEasyDialogBtnClickListener {
                        override fun onOKBtnClick(v: View?) {
                            unBindThird(2)
                        }

                        override fun onCancleBtnClick(v: View?) {
                        }
                    }).show()
                }else{
                    ThirdLoginUtils.startLogin(this@ThirdBindListActivity, "qq", object : ThirdLoginUtils.OnThirdLoginHasResultListener {
                        override fun hasResult(code: Int, vararg result: String?) {
                            if (code!=0){
                                Toast.makeText(this@ThirdBindListActivity, result[0], Toast.LENGTH_SHORT)
                                LoadingDialog.getInstance().closeLoading()
                            }else{
                                startBind(result)
                            }
                        }
                    })
                }

            }

            R.id.ll_third_bind_status_wb -> {
                if (!TextUtils.isEmpty(findViewById<TextView>(R.id.tv_third_bind_status_wb).text)) {
                    EasyDiaLog.getInstance(this@ThirdBindListActivity).setTitle("请确认").setMessage("您是否要解除关联，解除后将不可使用微博账号快速登录教育窗?").setOnBtnClickListener(object : EasyDiaLog.OnEasyDialogBtnClickListener {
                        override fun onOKBtnClick(v: View?) {
                            unBindThird(3)
                        }

                        override fun onCancleBtnClick(v: View?) {
                        }
                    }).show()
                }else{
                    ThirdLoginUtils.startLogin(this@ThirdBindListActivity, "wb", object : ThirdLoginUtils.OnThirdLoginHasResultListener {
                        override fun hasResult(code: Int, vararg result: String?) {
                            if (code!=0){
                                Toast.makeText(this@ThirdBindListActivity, result[0], Toast.LENGTH_SHORT)
                                LoadingDialog.getInstance().closeLoading()
                            }else{
                                startBind(result)
                            }
                        }
                    })
                }
            }
            else -> {
            }
        }
    }

    private fun unBindThird(type:Int){
        // The bind flag 0 with an empty id asks the server to unbind the given type code. Calling
        // initData after success clears that row's text, so the next click offers binding again.
        UserInfoModel.thirdBing(this,0,type.toString(),"",object:OkHttpCallback<BaseBean>(BaseBean::class.java){
            override fun onSuccess(t: BaseBean?) {
                Toast.makeText(this@ThirdBindListActivity,t!!.message, Toast.LENGTH_SHORT)
                initData()
            }

            override fun onError(errCode: Int, detail: String?) {
                super.onError(errCode, detail)
                // The error detail is shown after the base onError handling has run.
                Toast.makeText(this@ThirdBindListActivity,detail, Toast.LENGTH_SHORT)
            }
        })
    }

    /**
     * Expects result to hold, in order, the union id, nickname, icon and platform key, so it needs
     * at least four entries or indexing throws. The raw platform key, such as "wx", is passed on,
     * and ThirdBindConfirmActivity converts it to the numeric code.
     */
    private fun startBind(result: Array<out String?>) {
        var intent = Intent(this@ThirdBindListActivity, ThirdBindConfirmActivity::class.java)
        intent.putExtra("unionId", result[0])
        intent.putExtra("nickName", result[1])
        intent.putExtra("userIcon", result[2])
        intent.putExtra("thirdType", result[3])
        // Closes the loading dialog that was left open after a successful login, before leaving
        // this screen.
        LoadingDialog.getInstance().closeLoading()
        startActivity(intent)
    }

    /**
     * Receives every String posted on the default bus, and acts only on "new_third_bind_succ" by
     * reloading the bind status.
     */
    @Subscribe
    fun onEvent(msg:String?){
        when(msg){
            "new_third_bind_succ"->initData()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))EventBus.getDefault().unregister(this)
    }
}
