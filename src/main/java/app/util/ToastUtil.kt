/*
 * Shows a centred toast with a custom text layout, built on the application context. Before
 * showing, it uses reflection on Toast's internal mTN object to wrap that object's handler in
 * SafeToastHandler. The wrapper drops WindowManager.BadTokenException thrown while a toast message
 * is handled. If the fields cannot be found or read, the toast is shown without the wrapper.
 */
package app.util

import android.os.Handler
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.Toast
import com.melnetec.asxld.R
import com.melnetec.qmssl.App
import java.lang.reflect.Field

object ToastUtil {

    /**
     * 自定义样式的Toast
     *
     * @param duration 参考Toast.LENGTH_LONG
     */
    @JvmStatic
    @JvmOverloads
    fun showToast(text: CharSequence, duration: Int = Toast.LENGTH_SHORT) {
        val toast = Toast(App.instance)
        val inflater = LayoutInflater.from(App.instance)
        val contentView: View = inflater.inflate(R.layout.layout_custom_text_toast, null)
        try {
            // These are private platform fields; NoSuchFieldException and IllegalAccessException
            // are printed and skipped, while other exceptions propagate.
            val mTN: Field = Toast::class.java.getDeclaredField("mTN")
            mTN.setAccessible(true)
            val mTNObject: Any = mTN.get(toast)
            val mHandler = mTNObject.javaClass.getDeclaredField("mHandler")
            mHandler.isAccessible = true
            val mHandlerObject = mHandler[mTNObject] as Handler
            mHandler[mTNObject] = SafeToastHandler(mHandlerObject)
        } catch (e: NoSuchFieldException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        }
        val tv = contentView.findViewById<TextView>(R.id.toastTv)
        tv.text = text
        toast.view = contentView
        toast.duration = duration
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.show()
    }

    /**
     * The no-argument Handler constructor binds to the calling thread's Looper, so showToast must
     * run on a thread that has one. Every message is passed straight to the original handler's
     * handleMessage.
     */
    class SafeToastHandler(@JvmField val target: Handler) : Handler() {
        override fun handleMessage(msg: Message) {
            try {
                target.handleMessage(msg)
            } catch (e: WindowManager.BadTokenException) {
                // The toast's window token may already be gone; ignore
            }
        }
    }

}
