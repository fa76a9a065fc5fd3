/*
 * Sends usage events to StatService, with every call gated on AppConfig.STATS_ENABLED.
 * trackAppLaunch sets the store channel taken from PrivacyController before starting the service.
 * trackDailyOpen uses the per-user open date kept in AppPropStore to send at most one new-user or
 * returning-user event per day.
 */
package app.web;

import com.baidu.mobstat.StatService;

import base.BaseController;
import config.AppConfig;
import max.main.ActivityContext;

public class StatsController extends BaseController {
    public StatsController(ActivityContext context) {
        super(context);
    }

    public static StatsController create(ActivityContext context) {
        return new StatsController(context);
    }

    /**
     * 记录用户行为事件
     * @param eventId 事件ID
     * @param eventName 事件名称
     */
    public void logEvent(String eventId, String eventName) {
        if(AppConfig.STATS_ENABLED)
            StatService.onEvent(context.getContext(), eventId, eventName);
    }

    /**
     * 记录页面事件
     * @param activityName Activity名称
     * @param clsName 类名称
     */
    public void logPageEvent(String activityName, String clsName) {
        if(AppConfig.STATS_ENABLED)
            StatService.onEventEnd(context.getContext(), activityName, clsName);
    }

    /**
     * 点击事件
     * @param eventId 事件ID
     * @param eventName 事件名称
     */
    public void logClickEvent(String eventId, String eventName) {
        if(AppConfig.STATS_ENABLED)
            StatService.onEventStart(context.getContext(), eventId, eventName);
    }

    /**
     * 跟踪统计用户每日打开APP
     */
    public void trackDailyOpen() {
        AppPropStore prop = AppPropStore.create(context);
        String openDate = prop.getOpenAppDate();
        // The yyyy-MM-dd format matches the value saved below, so a plain string comparison
        // detects a reopen on the same day.
        String currentDate = context.util().date().format(context.util().date().now(),"yyyy-MM-dd");

        // No saved date sends events 2 and 3 (new user); a different date sends 2 and 4 (returning
        // user); the same date returns early, sending nothing and leaving the stored date as it
        // is.
        if (context.util().string().isNotEmpty(openDate)) {
            if (openDate.equals(currentDate))
                return;
            logEvent("2", "进入首页");
            logEvent("4", "老用户进入首页");
        } else {
            logEvent("2", "进入首页");
            logEvent("3", "新用户进入首页");
        }
        //更新日期
        prop.setOpenAppDate(currentDate);
    }

    /**
     * 标记APP启动日志
     */
    public void trackAppLaunch() {
        String channel = PrivacyController.create(context).getAppStoreChannel();

        // Like every other event, nothing is set up or sent while STATS_ENABLED is off.
        if (!AppConfig.STATS_ENABLED)
            return;
        // Setup happens before start, and the launch event is sent only after start.
        StatService.setOn(context.getContext(), 1);
        //设置渠道
        if (AppConfig.STATS_ENABLED && channel != null) {
            StatService.setAppChannel(context.getContext(), channel, true);
        }
        StatService.start(context.getContext());
        //发送启动APP事件
        StatService.onEvent(context.getContext(), "1", "用户启动APP");
    }
}
