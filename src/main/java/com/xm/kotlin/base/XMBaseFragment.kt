/*
 * Base fragment that pairs each screen with a presenter, copies Android lifecycle callbacks into
 * that presenter's lifeCycle value, and offers helpers for toasts, translation, activity
 * navigation and a loading dialog. The presenter is set up during construction and checked again
 * in onAttach, using createPresenter or a fallback built on DeviceManager. Subclasses must assign
 * rootLayout before super.onCreateView runs, because that method styles and translates it and then
 * returns it as the fragment's view. When the host activity is an XMBaseActivity, toasts, keyed
 * navigation and the loading dialog are handed to it; otherwise the fragment handles them itself.
 */
package com.xm.kotlin.base

import android.app.ActivityOptions
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.lib.FunSDK
import com.manager.XMFunSDKManager
import com.manager.device.DeviceManager
import com.utils.StatusBarUtils
import com.xm.ui.widget.dialog.LoadingDialog
import com.xm.ui.widget.icseelogoview.animcontroller.ICSeeLogoAnimController

import demo.xm.com.libxmfunsdk.R

import pl.droidsonroids.gif.GifImageView

/**
 * Fragment 基类
 */
abstract class XMBaseFragment<T : XMBasePresenter<*>> : Fragment(){
    /**
     * Screen size from XUtils, filled in during onCreate; both stay 0 before that.
     */
    protected var screenWidth = 0
    protected var screenHeight = 0

    /**
     * Used only when the host is not an XMBaseActivity; hideLoadingDlg dismisses this same
     * instance.
     */
    private var waitDialog: LoadingDialog? = null

    /**
     * View the subclass inflates; onCreateView returns it unchanged as the fragment's view.
     */
    protected var rootLayout: View? = null
    protected var presenter: T? = null

    /**
     * Called from the base constructor, before the subclass's own property initializers run;
     * returning null selects the DeviceManager fallback.
     */
    abstract fun createPresenter(): T?

    init {
        // Running this in init makes presenter non-null as soon as construction ends, and the !!
        // uses in the lifecycle callbacks rely on that.
        initPresenter()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Does nothing once presenter is set, because initPresenter checks for null first.
        initPresenter()
    }

    private fun initPresenter() {
        if(presenter == null) {
            // 子类未提供 Presenter 时使用默认实现
            class SimplePresenter : XMBasePresenter<DeviceManager>() {
                override fun createManager(): DeviceManager {
                    return DeviceManager.getInstance()
                }
            }
            // A presenter from createPresenter is preferred; only a null result creates the local
            // SimplePresenter, whose manager is DeviceManager.getInstance().
            presenter = createPresenter() ?: SimplePresenter() as T
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        screenWidth = com.utils.XUtils.getScreenWidth(activity)
        screenHeight = com.utils.XUtils.getScreenHeight(activity)

        // Lifecycle mapping: onCreate gives CREATE, onResume gives START, onPause and onStop both
        // give STOP, and onDestroy gives DESTROY.
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.CREATE
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (XMFunSDKManager.instance.isXMStatusBar) {
            initStatusBar()
        }

        // rootLayout must already be a non-null ViewGroup here, or this cast throws.
        com.utils.XUtils.translateLayoutLanguage(rootLayout as ViewGroup)

        return rootLayout
    }

    override fun onResume() {
        super.onResume()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.START
    }

    override fun onPause() {
        super.onPause()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP
    }

    override fun onStop() {
        super.onStop()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.STOP

        // Closes any loading dialog when the fragment stops being visible.
        hideLoadingDlg()
    }

    override fun onDestroy() {
        super.onDestroy()
        presenter!!.lifeCycle = XMBasePresenter.LIFE_CYCLE.DESTROY
    }

    /**
     * 初始化状态栏
     */
    private fun initStatusBar() {
        try {
            // API 23 and later get a light, transparent status bar; older versions get a black
            // one.
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarUtils.setLightStatusBar(activity, true)
                StatusBarUtils.transparentStatusBar(activity)
            } else {
                StatusBarUtils.setStatusBarColor(activity, R.color.black)
            }
            StatusBarUtils.setRootView(rootLayout as ViewGroup)
        } catch (e: Exception) {
            // A styling failure is only printed, so view creation carries on.
            e.printStackTrace()
        }
    }

    /***************************************************************************************************************************************************/
    /********************************************************************** 常用方法 **********************************************************************/
    /***************************************************************************************************************************************************/

    /**
     * Toast显示内容
     *
     * @param content
     * @param duration
     */
    protected fun showToast(content: String, duration: Int) {
        if (activity is XMBaseActivity<*>) {
            (activity as XMBaseActivity<*>).showToast(content, duration)
        } else {
            // Without an XMBaseActivity host and without a context, as when the fragment is
            // detached, nothing is shown.
            if (context != null)
                Toast.makeText(context, content, duration).show()
        }
    }

    /**
     * 语言翻译
     *
     * @param content
     * @return
     */
    protected fun translation(content: String): String {
        if (activity is XMBaseActivity<*>) {
            (activity as XMBaseActivity<*>).translation(content)
        }
        // The returned text always comes from FunSDK.TS, whatever the host activity is.
        return FunSDK.TS(content)
    }

    /***************************************************************************************************************************************************/
    /********************************************************************** 页面跳转 **********************************************************************/
    /***************************************************************************************************************************************************/

    /**
     * 页面跳转(带共享元素)
     *
     * @param _class
     */
    fun turnToActivity(_class: Class<*>, view: View?) {
        val intent = Intent(context, _class)
        presenter?.let {
            // devId is added only when a presenter exists, and its value may be null.
            intent.putExtra("devId", it.devId)
        }

        if (view != null) {
            // The view's transition name and the shared-element name are both the target class's
            // simple name, so a target class named PlayActivity gives "PlayActivity" for both.
            view.transitionName = _class.simpleName
            startActivity(
                intent,
                ActivityOptions.makeSceneTransitionAnimation(activity, view, _class.simpleName).toBundle()
            )
        } else {
            startActivity(intent)
        }
    }

    /**
     * 页面跳转
     *
     * @param _class
     */
    fun turnToActivity(_class: Class<*>) {
        val intent = Intent(context, _class)
        presenter?.let {
            intent.putExtra("devId", it.devId)
        }
        startActivity(intent)
    }

    /**
     * 页面跳转（带参数）
     *
     * @param _class 要跳转的activity
     * @param data  跳转携带的数据
     */
    fun turnToActivity(_class: Class<*>, data: Bundle) {
        val intent = Intent(context, _class)
        // Extras from data go in first, so the devId put next replaces any devId key that data
        // already holds.
        intent.putExtras(data)
        presenter?.let {
            intent.putExtra("devId", it.devId)
        }
        startActivity(intent)
    }

    /**
     * 页面跳转（带参数）
     *
     * @param _class 要跳转的activity
     * @param key   参数标签
     * @param data  跳转携带的数据
     */
    fun turnToActivity(_class: Class<*>, key: String, data: Bundle) {
        // With an XMBaseActivity host, the activity builds the intent, and devId is not added
        // here.
        if (activity is XMBaseActivity<*>) {
            (activity as XMBaseActivity<*>).turnToActivity(_class, key, data)
        } else {
            val intent = Intent(context, _class)
            // The whole Bundle is stored as a single extra under key.
            intent.putExtra(key, data)
            presenter?.let {
                intent.putExtra("devId", it.devId)
            }
            startActivity(intent)
        }
    }

    /**
     * 页面跳转（带参数）
     *
     * @param _class   要跳转的activity
     * @param objects 跳转携带的数据 下标零 存储kay 下标一存储数据
     */
    fun turnToActivity(_class: Class<*>, objects: Array<Array<Any?>>?) {
        val intent = Intent(activity, _class)
        if (objects != null) {
            // Each row holds a String key at index 0 and a value at index 1. For example,
            // arrayOf(arrayOf("ch", 1), arrayOf("name", "cam")) adds an Int extra ch=1 and a
            // String extra name="cam". Values of other types are skipped, while a row shorter than
            // two or a non-String key throws.
            for (i in objects.indices) {
                if (objects[i][1] is Int) {
                    intent.putExtra(objects[i][0]as String, objects[i][1]as Int)
                } else if (objects[i][1] is String) {
                    intent.putExtra(objects[i][0]as String, objects[i][1]as String)
                } else if (objects[i][1] is Boolean) {
                    intent.putExtra(objects[i][0]as String, objects[i][1]as Boolean)
                } else if (objects[i][1] is Double) {
                    intent.putExtra(objects[i][0]as String, objects[i][1]as Double)
                } else if (objects[i][1] is Float) {
                    intent.putExtra(objects[i][0]as String, objects[i][1]as Float)
                }
            }
        }
        presenter?.let {
            // Added after the rows, so it replaces any devId row.
            intent.putExtra("devId", it.devId)
        }
        startActivity(intent)
    }

    /***************************************************************************************************************************************************/
    /*********************************************************************** 界面状态 **********************************************************************/
    /***************************************************************************************************************************************************/

    /**
     * 加载中
     */
    fun showLoadingDlg() {
        if (activity is XMBaseActivity<*>) {
            (activity as XMBaseActivity<*>).showWaitDialog()
        } else {
            // A NoClassDefFoundError from the dialog or GIF classes is caught and printed, and no
            // dialog is shown.
            try {
                val imageView = GifImageView(context)
                ICSeeLogoAnimController().createAnim(imageView)
                waitDialog = LoadingDialog.getInstance(context) //创建
                waitDialog!!.setPromptTextColor(resources.getColor(R.color.default_normal_text_color))
                waitDialog!!.setCancelable(true)
                waitDialog!!.show(activity!!.getString(R.string.libfunsdk_waiting))
            } catch (e: NoClassDefFoundError) {
                e.printStackTrace()
            }
        }
    }

    /**
     * 关闭加载中
     */
    fun hideLoadingDlg() {
        if (activity is XMBaseActivity<*>) {
            (activity as XMBaseActivity<*>).hideWaitDialog()
        } else {
            // Only the dialog this fragment created is dismissed; if showLoadingDlg never created
            // one, nothing happens.
            if (waitDialog != null) {
                waitDialog!!.dismiss()
            }
        }
    }
}
