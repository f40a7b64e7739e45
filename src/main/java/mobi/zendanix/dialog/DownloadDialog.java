/*
 * Progress dialog that downloads the pay plugin APK as soon as it is created and installs it when
 * the download finishes. onCreate configures a titleless, centered window and builds the views in
 * code, and initViews immediately starts a DownloadTask on a new thread. Progress callbacks run on
 * that worker thread, so each DownloadInfo is posted as a Message to handler. The handler updates
 * the bar and status text, forwards the info to an optional external listener, and on completion,
 * error or pause dismisses the dialog and shows a toast. The downloading flag prevents a second
 * task from starting while one runs.
 */
package mobi.zendanix.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import mobi.zendanix.app.PackageUtils;
import mobi.zendanix.download.DownloadInfo;
import mobi.zendanix.download.DownloadListener;
import mobi.zendanix.download.DownloadTask;
import mobi.zendanix.download.FileUtils;
import mobi.zendanix.integrate.util.DensityUtil;
import mobi.zendanix.integrate.util.LogUtil;

public class DownloadDialog extends BaseDialog implements View.OnClickListener {

    private ProgressBar progressBar;
    private TextView statusText;

    /**
     * Set true once a task starts and cleared when the handler sees completion, error or pause;
     * startDownload returns early while it is true.
     */
    private boolean downloading = false;
    /**
     * Optional observer handed every DownloadInfo on the handler's thread, before the dialog
     * reacts to it.
     */
    DownloadListener downloadListener;

    public DownloadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setupWindow must run before any content view is set, because requestFeature throws once
        // content has been added.
        setupWindow();

        initViews();
    }

    private void initViews(){
        // The window background is made transparent in setupWindow, so this white wrapper is the
        // visible card.
        LinearLayout backgroudLayout = new LinearLayout(getContext());
        backgroudLayout.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams backgroudParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        backgroudLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroudLayout.setLayoutParams(backgroudParams);

        setContentView(backgroudLayout);

        LinearLayout mainLayout = new LinearLayout(getContext());
        // Fixed 320dp width converted to pixels, with 15dp of padding on every side.
        LinearLayout.LayoutParams mainParams = new LinearLayout.LayoutParams(
                DensityUtil.dip2px(getContext(),320),
                LinearLayout.LayoutParams.WRAP_CONTENT);

        mainLayout.setOrientation(LinearLayout.VERTICAL);
        int lMargin = DensityUtil.dip2px(getContext(),15);
        mainLayout.setPadding(lMargin,lMargin,lMargin,lMargin);

        mainLayout.setLayoutParams(mainParams);

        backgroudLayout.addView(mainLayout);


        int margin = DensityUtil.dip2px(getContext(),5);


        // Passing progressBarStyleHorizontal as the default style attribute gives a horizontal bar
        // instead of the default spinner.
        progressBar = new ProgressBar(getContext(),null, android.R.attr.progressBarStyleHorizontal);
        LinearLayout.LayoutParams pbParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtil.dip2px(getContext(),20));
        progressBar.setLayoutParams(pbParams);

        mainLayout.addView(progressBar);


        statusText = new TextView(getContext());
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        textParams.setMargins(0,margin,0,0);
        statusText.setLayoutParams(textParams);

        statusText.setTextSize(12);
        statusText.setTextColor(Color.BLACK);

        mainLayout.addView(statusText);

        statusText.setText("下载中...");



        // The download starts during view setup, so creating the dialog on its first show is what
        // triggers it.
        startDownload("https://update.example/py/pay_plugin.apk");
    }

    @Override
    public void show() {
        super.show();
    }

    private void setupWindow(){

        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);

        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.requestFeature(Window.FEATURE_NO_TITLE);
        dialogWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags replaces any flags already present with FLAG_FULLSCREEN alone, rather
        // than adding to them.
        lp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
        lp.x = 0;
        lp.y = 0;


        dialogWindow.setAttributes(lp);

        // Overrides the constructor's cancel-on-outside-touch, so tapping beside the dialog cannot
        // close it.
        this.setCanceledOnTouchOutside(false);
    }


    @Override
    public void onClick(View v) {

    }


    private void startDownload(String path){
        if(downloading){
            return;
        }
        LogUtil.V(" download(String path) "+path);
        // Progress arrives on the worker thread, so this callback touches no views and only packs
        // the DownloadInfo into a Message with what 1.
        DownloadTask download = new DownloadTask(getContext(), path, 0, new DownloadListener() {
            @Override
            public void onDownloadUpdate(DownloadInfo downloadInfo) {
                Message message = Message.obtain();
                message.what = 1;
                message.obj = downloadInfo;
                handler.sendMessage(message);
                LogUtil.V("message "+downloadInfo.toString());
            }
        });
        Thread thread = new Thread(download);
        thread.start();
        downloading =true;
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs the dialog, which must
     * have one, normally the main thread; messages are then processed there in order.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what 1 carries a DownloadInfo; any other message is ignored.
            if(msg.what==1){
                DownloadInfo downloadInfo = (DownloadInfo)msg.obj;
                if(downloadListener!=null){
                    downloadListener.onDownloadUpdate(downloadInfo);
                }
                LogUtil.V("downloadInfo.getCode "+downloadInfo.toString());
                switch (downloadInfo.getCode()){
                    case DownloadInfo.DOWNLOADING:
                        // Max and progress both come from DownloadInfo's own scale, so the bar
                        // does not assume 100; for example, max 200 with percent 50 fills a
                        // quarter.
                        progressBar.setMax(downloadInfo.getMaxPercent());
                        progressBar.setProgress(downloadInfo.getPercent());

                        // Builds the status line as downloaded size, slash, total size, then
                        // speed, from DownloadInfo's preformatted texts.
                        statusText.setText(downloadInfo.getDownloadSizeText()
                                +"/"+downloadInfo.getTotalSizeText()
                                +"  "+downloadInfo.getSpeedText());

                        break;
                    case DownloadInfo.COMPLETE:

                        //进行安装
                        String path = FileUtils.getFilePath(downloadInfo.getPath());
                        PackageUtils.installApk(getContext(), path);
                        downloading =false;

                        // The dialog closes whether or not the installer activity started.
                        DownloadDialog.this.dismiss();
                        showToast(getContext(),"下载完成");

                        break;
                    case DownloadInfo.ERROR:
                        // Error and pause end the session the same way: clear the flag, close the
                        // dialog and show a toast; nothing here resumes a paused download.
                        downloading =false;

                        DownloadDialog.this.dismiss();
                        showToast(getContext(),"下载错误");


                        break;
                    case DownloadInfo.PAUSED:
                        downloading =false;

                        DownloadDialog.this.dismiss();
                        showToast(getContext(),"下载暂停");

                        break;
                }
            }
        }
    };




    /**
     * 显示Toast
     * @param context
     * @param content
     */
    private void showToast(Context context,String content){
        Toast.makeText(context,content,Toast.LENGTH_LONG).show();
    }
    /**
     * Set this before the dialog is shown, because the download starts in onCreate and updates
     * sent earlier are not replayed.
     */
    public void setDownloadListener(DownloadListener listener){
        this.downloadListener = listener;
    }
}
