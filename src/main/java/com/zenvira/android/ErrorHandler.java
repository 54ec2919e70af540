/*
 * Installs itself as the process-wide default uncaught-exception handler and remembers the handler
 * it replaced. On a crash, the throwable's stack trace is written out, followed by the trace of
 * each cause. The text is hashed with MD5 and wrapped in a JSON record with its type, hash, date
 * and time, and the record is stored through MobileAgentDBHelper. The throwable is then passed to
 * the earlier handler, so whatever that handler does still happens. getErrorLogToShow reads a
 * stored record back and hands its serial number and stack text to the callback.
 */
package com.zenvira.android;

import android.content.Context;

import com.zenvira.android.manager.UserInfoManager;
import com.zenvira.android.util.MobileAgentLog;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 捕获错误堆栈信息的handler类
 * 将错误堆栈信息保存到数据库
 *
 */
public class ErrorHandler implements Thread.UncaughtExceptionHandler {

    /* 上下文对象 */
    private Context context;
    /* 原有的默认异常处理器 */
    private Thread.UncaughtExceptionHandler srcExceptionHandler;
    /* 用于通知用户是否要显示错误日志*/
    private MobileAgentErrorCallback callback;

    /**
     * 错误堆栈信息捕获类的构造方法，将这个类设置为系统默认的uncaughtExceptionHandler
     */
    public ErrorHandler(Context context, MobileAgentErrorCallback callback){
        super();
        // Keeps the application context, because this object stays registered for the life of the
        // process and must not hold on to a shorter-lived context such as an Activity.
        this.context = context.getApplicationContext();
        //记录当前系统的handler，在错误信息捕捉完毕后会交由系统handler继续处理
        this.srcExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        //将当前对象设置为系统的handler
        Thread.setDefaultUncaughtExceptionHandler(this);
        // The previous default is read before this object replaces it; reading it afterwards would
        // return this handler and make uncaughtException call itself.
        this.callback = callback;
    }

    /**
     * 处理捕获的未捕获异常
     */
    private void handleErrorThrowable(Throwable throwable) {
        //当传入的异常对象为空时，不进行任何操作
        if (null == throwable) {
            // A null throwable is only logged; uncaughtException still forwards it to the previous
            // handler.
            MobileAgentLog.e("MobileAgent", "Exception is null in handleException");
            return ;
        }
        //检测传入的context是否存在，从而发现handleException是否已经被初始化了。
        if (null != context) {
            //将堆栈信息保存
            StringWriter err = new StringWriter();
            PrintWriter out = new PrintWriter(err);
            throwable.printStackTrace(out);
            Throwable cause = throwable.getCause();
            // Walks the cause chain outermost first, appending each cause's full trace as its own
            // block after the top-level trace.
            while(cause != null){
                cause.printStackTrace(out);
                cause = cause.getCause();
            }
            String sErr = err.toString();
            out.close();

            saveErrorLog(sErr);
        }
        else {
            MobileAgentLog.e("MobileAgent", "context is null in handleException");
        }
    }

    /**
     * 保存错误信息到数据库中
     *
     * @param errorLog 错误信息
     */
    private void saveErrorLog(String errorLog){
        //将error在logcat中显示出来
        MobileAgentLog.i("MobileAgent", "error = " + errorLog);

        //计算错误信息的hash值
        String hash = null;
        try{
            // Hashing the UTF-8 bytes gives identical traces the same hash. If the encoding is
            // unavailable, the error is logged and nothing is saved.
            hash = getMD5(errorLog.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            MobileAgentLog.e("MobileAgent", "计算md5哈希值出现异常");
            return ;
        }

        //定义Json对象
        JSONObject jsonInfo = new JSONObject();
        //定义时间信息
        String date;
        String time;

        try {
            //添加错误信息类型，错误内容
            jsonInfo.put("type", "error");
            jsonInfo.put("context", errorLog);

            //添加文件的hash值
            jsonInfo.put("hash", hash);

            //计算时间，获取日期和时间
            String localTime = UserInfoManager.getGMT8String("yyyy-MM-dd HH:mm:ss");
            // Relies on the single space in the "yyyy-MM-dd HH:mm:ss" pattern: element 0 is the
            // date part and element 1 is the time part.
            date = localTime.split(" ")[0];
            time = localTime.split(" ")[1];
            jsonInfo.put("date", date);
            jsonInfo.put("time", time);

            //将错误信息存入数据库中
            MobileAgentDBHelper.getInstance(context).addCrashInfo(jsonInfo);
        } catch (JSONException e) {
            // If building the JSON fails, the record never reaches the database.
            e.printStackTrace();
        }
    }
    
    /**
     * Expects the helper to return a two-element array: the serial number as text, then the stored
     * JSON record. A null result means there is nothing to show.
     */
    void getErrorLogToShow() {
        String[] errorLogs = MobileAgentDBHelper.getInstance(context).getErrorLogToShow();
        if (errorLogs != null){
            try {
                // A non-numeric serial, malformed JSON or a missing "context" key throws, and the
                // catch below logs it and skips the callback.
                int serial = Integer.valueOf(errorLogs[0]);
                JSONObject error = new JSONObject(errorLogs[1]);
                String stackTrace = error.getString("context");
                if (callback != null && stackTrace != null){
                    callback.onErrorDetected(serial, stackTrace);
                }
            } catch (Exception e) {
                MobileAgentLog.e("MobileAgent", "get error log cause exception: " + e.toString());
            }
        }

    }

    /**
     * 将传入的字符串生成MD5哈希值
     *
     * @param byteInput 需要生成MD5的字符串
     * @return 字符串对应的MD5哈希值
     */
    public String getMD5(byte[] byteInput) {
        // 16进制字符
        char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f' };
        // Produces lowercase hex, two characters per digest byte, high nibble first, so the
        // 16-byte MD5 digest becomes 32 characters. It returns null if the digest cannot be
        // created.
        try {
            //获取MD5实例
            MessageDigest digest = MessageDigest.getInstance("MD5");
            //添加实例内容
            digest.update(byteInput);

            //获取实例对应的字节形式MD5信息
            byte[] md = digest.digest();
            //将字节型的MD5值转换为十六进制
            int j = md.length;
            char[] str = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is widened to int with sign extension before the shift, and the & 0xf
                // keeps only the four wanted bits: 0xA7 (-89) gives 'a' here and '7' on the next
                // line.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    /**
     * uncaughtException接口的实现方法
     * 能够在系统检测出未捕获异常的时候，回调此方法
     */
    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        //对系统传入的异常对象进行处理
        handleErrorThrowable(throwable);

        // Forwarding after saving lets the earlier handler's behaviour run once the log is stored;
        // with no earlier handler the method simply returns.
        if (null != srcExceptionHandler) {
            //使用旧的handler继续处理捕获到的异常信息
            srcExceptionHandler.uncaughtException(thread, throwable);
        }
    }
}
