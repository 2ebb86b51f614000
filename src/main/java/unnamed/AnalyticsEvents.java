package unnamed;

/**
 * 统计事件(友盟)：与AdverStatsHelper是同一个类，事件方法都在AdverStatsHelper中
 */
public class AnalyticsEvents extends AdverStatsHelper {
}
