package com.pridalin.utils.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garrinor.shijia.framework.R;

import java.util.concurrent.Executor;

/**
 * An AsyncTask whose result is judged by isResultOK and then routed to onPostExecuteSuc or
 * onPostExecuteFail, with an optional progress dialog (its cancel cancels the task) and the
 * success/failure toasts.
 */
public abstract class ResultAsyncTask<T> extends AsyncTask<Object, Object, T> {

    public interface ResultListener {
        void onPostExecuteSuc(ResultAsyncTask task, Object result);

        void onPostExecuteFail(ResultAsyncTask task, Object result);
    }

    protected Context taskContext;
    protected boolean isFailToast = true;
    protected boolean isSucToast = true;
    private String sucToast;
    private String failToast = "加载失败";
    private boolean progressDialogEnable;
    private boolean progressDialogCancelable = true;
    private ProgressDialog progressDialog;
    private Executor taskExecutor = AsyncTask.THREAD_POOL_EXECUTOR;
    private ResultListener resultListener;

    public ResultAsyncTask(Context context) {
        this.taskContext = context;
    }

    protected abstract void onPostExecuteSuc(T result);

    /**
     * Callers that override this call super, which tells the result listener.
     */
    protected void onPostExecuteFail(T result) {
        if (resultListener != null) resultListener.onPostExecuteFail(this, result);
    }

    protected boolean isResultOK(T result) {
        return result != null;
    }

    /**
     * When true (the default) and the task was started from an activity, a result that arrives
     * after that activity finished is dropped.
     */
    protected boolean isActivityLifeRelative() {
        return true;
    }

    @Override
    protected void onPreExecute() {
        if (progressDialogEnable && taskContext instanceof Activity && !((Activity) taskContext).isFinishing()) {
            progressDialog = new ProgressDialog(taskContext);
            progressDialog.setMessage(taskContext.getString(R.string.Task_PleaseWait));
            progressDialog.setCancelable(progressDialogCancelable);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    performCancel(true);
                }
            });
            progressDialog.show();
        }
    }

    @Override
    protected void onPostExecute(T result) {
        dismissProgressDialog();
        if (isActivityLifeRelative() && taskContext instanceof Activity && ((Activity) taskContext).isFinishing())
            return;
        if (isResultOK(result)) {
            if (isSucToast && sucToast != null && taskContext != null)
                Toast.makeText(taskContext, sucToast, Toast.LENGTH_SHORT).show();
            onPostExecuteSuc(result);
            if (resultListener != null) resultListener.onPostExecuteSuc(this, result);
        } else {
            if (isFailToast && failToast != null && taskContext != null)
                Toast.makeText(taskContext, getFailToast(), Toast.LENGTH_SHORT).show();
            onPostExecuteFail(result);
        }
    }

    @Override
    protected void onCancelled() {
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            progressDialog = null;
        }
    }

    protected boolean performCancel(boolean mayInterruptIfRunning) {
        dismissProgressDialog();
        return cancel(mayInterruptIfRunning);
    }

    public boolean cancel() {
        return performCancel(true);
    }

    public boolean isLoading() {
        return getStatus() == Status.RUNNING && !isCancelled();
    }

    public ResultAsyncTask<T> execute() {
        executeOnExecutor(taskExecutor);
        return this;
    }

    /** Runs the task's work on the calling thread (already a background one) and gives its result. */
    public T doInBg() {
        return doInBackground();
    }

    /**
     * A task runs once; this gives a fresh task that runs this one's work and hooks again.
     */
    public ResultAsyncTask<T> newTask() {
        final ResultAsyncTask<T> source = this;
        ResultAsyncTask<T> task = new ResultAsyncTask<T>(taskContext) {
            @Override
            protected T doInBackground(Object... params) {
                return source.doInBackground(params);
            }

            @Override
            protected void onPreExecute() {
                source.onPreExecute();
                if (source.progressDialog != null) {
                    final ResultAsyncTask<T> self = this;
                    source.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            self.performCancel(true);
                        }
                    });
                }
            }

            @Override
            protected void onProgressUpdate(Object... values) {
                source.onProgressUpdate(values);
            }

            @Override
            protected void onPostExecute(T result) {
                source.onPostExecute(result);
            }

            @Override
            protected void onCancelled() {
                source.onCancelled();
            }

            @Override
            protected void onPostExecuteSuc(T result) {
                source.onPostExecuteSuc(result);
            }

            @Override
            public ResultAsyncTask<T> setResultListener(ResultListener listener) {
                source.setResultListener(listener);
                return this;
            }

            @Override
            public String getFailToast() {
                return source.getFailToast();
            }
        };
        task.taskExecutor = taskExecutor;
        return task;
    }

    public ResultAsyncTask<T> setResultListener(ResultListener listener) {
        this.resultListener = listener;
        return this;
    }

    public ResultAsyncTask<T> setToast(boolean isToast) {
        return setToast(isToast, isToast);
    }

    public ResultAsyncTask<T> setToast(boolean isSucToast, boolean isFailToast) {
        this.isSucToast = isSucToast;
        this.isFailToast = isFailToast;
        return this;
    }

    /**
     * Sets the texts only; whether they show stays as setToast(boolean..) left it.
     */
    public ResultAsyncTask<T> setToast(String sucToast, String failToast) {
        this.sucToast = sucToast;
        this.failToast = failToast;
        return this;
    }

    public String getFailToast() {
        return failToast;
    }

    public ResultAsyncTask<T> setProgressDialog() {
        return setProgressDialog(true);
    }

    public ResultAsyncTask<T> setProgressDialog(boolean cancelable) {
        this.progressDialogEnable = true;
        this.progressDialogCancelable = cancelable;
        return this;
    }

    public ResultAsyncTask<T> setProgressDialogEnable(boolean enable) {
        this.progressDialogEnable = enable;
        return this;
    }

    public ProgressDialog getProgressDialog() {
        return progressDialog;
    }

    public ResultAsyncTask<T> setTaskExecutor(Executor executor) {
        this.taskExecutor = executor;
        return this;
    }
}
