/*
 * Keeps LocalService and RemoteService running through a JobScheduler job that targets this same
 * class. When the job runs, it checks the running-service list and starts both services if either
 * is missing. Scheduling begins in onStartCommand, with startId as the job id. From API 24 each
 * run schedules the next one under the same id, while older versions use a periodic job. Every job
 * also requires the device to be charging.
 */
package com.fenrivan.miai.service.live.course;

import android.app.ActivityManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

/**
 * 监听LocalService和RemoteService
 */

public class JobHandlerService extends JobService {
    //工作调度服务
    private JobScheduler mJobScheduler;
    //日志标签
    private String TAG = this.getClass().getSimpleName();
    //轮询时间为60秒
    private long periodic = 1000 * 60;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        scheduleCheck(startId);
        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so schedules again.
        return START_STICKY;
    }

    /**
     * Schedules the check as job jobId: one-shot after 60 s from API 24, periodic before that.
     */
    private void scheduleCheck(int jobId) {
        if (Build.VERSION.SDK_INT >= 21) {
            //得到系统JobScheduler服务
            mJobScheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            //创建一个JobBuilder对象
            JobInfo.Builder builder = new JobInfo.Builder(jobId, new ComponentName(getPackageName(), JobHandlerService.class.getName()));
            if (Build.VERSION.SDK_INT >= 24) {
                //设置间隔时间和重试间隔
                builder.setMinimumLatency(periodic);
                // With latency and deadline both 60 s, the job falls due 60 s after scheduling
                // rather than at some open-ended later time.
                builder.setOverrideDeadline(periodic);
                builder.setMinimumLatency(periodic);
                builder.setBackoffCriteria(periodic, JobInfo.BACKOFF_POLICY_LINEAR);
            } else {
                //设置间隔时间
                builder.setPeriodic(periodic);
            }
            //判断设备是否在充电状态后才会启动
            builder.setRequiresCharging(true);
            //启动任务
            mJobScheduler.schedule(builder.build());

        }
    }

    @Override
    public boolean onStartJob(JobParameters params) {
        // The check below runs when the job starts; it returns false, so the job then counts as finished.
        boolean result = onStopJob(params);
        // From API 24 the job is one-shot, so it is scheduled again for the next check.
        if (Build.VERSION.SDK_INT >= 24) {
            scheduleCheck(params.getJobId());
        }
        // False tells JobScheduler that no work continues on another thread, so the job ends
        // without a jobFinished call.
        return result;
    }


    @Override
    public boolean onStopJob(JobParameters params) {
        if (!isServiceRunning(this, "com.fenrivan.miai.service.live.course.LocalService") ||
                !isServiceRunning(this, "com.fenrivan.miai.service.live.course.RemoteService")) {
            // Both services are started even if only one was missing. Calling startService on a
            // service that is already running delivers a new onStartCommand to it rather than
            // creating a second instance.
            startService(new Intent(this, LocalService.class));
            startService(new Intent(this, RemoteService.class));
        }
        return false;
    }

    //判断某个服务是否正在运行的方法
    public boolean isServiceRunning(Context mContext, String serviceName) {
        boolean isWork = false;
        ActivityManager myManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningServices = myManager.getRunningServices(Integer.MAX_VALUE);
        for (int i = 0; i < runningServices.size(); i++) {
            // The fully qualified class name must match exactly, so callers must pass names in the
            // same form as the two above.
            if (runningServices.get(i).service.getClassName().equals(serviceName)) {
                isWork = true;
            }
        }
        return isWork;
    }

}
