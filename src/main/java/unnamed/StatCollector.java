/*
 * Counts UI events per page in a local ORM store and posts daily aggregates to the server. Each
 * record call inserts one StatRecord tagged with a group, a type, optionally an event, and the
 * date string fixed when the collector was created. recordUniqueVisit stores one BannerItem per
 * composite key. uploadStats, run by SendStatTask, builds a JSON report for today and the three
 * days before it; UploadLogTask posts it and, on a 200 status, clears both tables. The stores are
 * created lazily by whichever method first needs them.
 */
package unnamed;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.yixia.girl.VideoApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class StatCollector {
    // page|group|type|count
    private String logFormat = "%s|%s|%s|%s";

    /**
     * Rows of individual events; counting matches rows on type, event, page and time.
     */
    private OrmDao<StatRecord> statStore;

    /**
     * One row per unique composite key; these rows supply each day's list of visits.
     */
    private OrmDao<BannerItem> uniqueStore;

    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Captured once at construction, so a collector kept past midnight keeps stamping records with
     * its creation date.
     */
    private String todayString = sdf.format(new Date());

    public StatCollector() {

    }

    /**
     * The flag is ignored; this constructor creates both stores up front instead of lazily.
     */
    public StatCollector(boolean open) {
        statStore = new OrmDao<StatRecord>();
        uniqueStore = new OrmDao<BannerItem>();
    }

    public void recordTimedEvent(int page, int event) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.event = event;
        // Group 1 rows: this method writes type 2 with an event, and recordClick, recordView and
        // recordExposure write types 5, 1 and 4. The recordVisit methods write the same types
        // under group 2.
        record.type = 2;
        record.group = 1;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordClick(int page) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.type = 5;
        record.group = 1;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordView(int page) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.type = 1;
        record.group = 1;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordExposure(int page) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.type = 4;
        record.group = 1;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordMessage(int page, String message) {

    }

    public void recordVisitTimed(int page, int event) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.group = 2;
        record.type = 2;
        record.event = event;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordVisitView(int page) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.group = 2;
        record.type = 1;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordVisitClick(int page) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        StatRecord record = new StatRecord();
        record.page = page;
        record.group = 2;
        record.type = 5;
        record.date = todayString;
        statStore.create2(record);
    }

    public void recordUniqueVisit(int page, String uniquKey) {
        if(uniqueStore == null) {
            uniqueStore = new OrmDao<BannerItem>();
        }
        BannerItem item = new BannerItem(2, page, uniquKey);
        item.remark = todayString;
        // The existing row is looked up by the uniqukey column against the item's compositeKey, so
        // a repeated key is not inserted again.
        BannerItem existsItem = uniqueStore.findByField(
                BannerItem.class, "uniqukey", item.compositeKey);
        if (existsItem == null) {
            uniqueStore.create2(item);
        }
    }

    public long countRecords(int page, int event, int type, String time) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("type", type);
        conditions.put("event", event);
        conditions.put("page", page);
        conditions.put("time", time);
        long count = statStore.countByConditions(StatRecord.class, conditions);
        return count;
    }

    public void sendStatistics() {
        new SendStatTask(this).execute();
    }

    private long countVisitRecords(int page, int first, int second, String time) {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("type", second);
        conditions.put("event", first);
        conditions.put("page", page);
        conditions.put("time", time);
        long count = statStore.sumCount(StatRecord.class,
                "count", page, first, second, time);
        return count;
    }
    private void appendStat(int group, int page, int second, String time, JSONArray arr) {
        long count = 0;

        switch (second) {
            case 1:
            case 4:
            case 5:
                // Here the second value is passed as the event and the group as the type
                // condition. For second 2, countVisitRecords sums the count column instead of
                // counting rows. Any other second, such as 3, leaves count at 0, so nothing is
                // appended.
                count = countRecords(page, second, group, time);
                break;
            case 2:
                count = countVisitRecords(page, second, group, time);
                break;
        }
        // Only positive counts are emitted: page 10001, group 1, second 5 with count 3 becomes
        // "10001|1|5|3".
        if (count > 0) {
            arr.put(String.format(this.logFormat, page, group,
                    second, count));
        }
    }

    private JSONArray loadVisits(String time) {
        JSONArray visits = new JSONArray();
        HashMap<String, Object> conditions = new HashMap<String, Object>();
        conditions.put("time", time);
        // Every BannerItem whose time matches contributes its compositeKey; an empty array makes
        // uploadStats skip that day.
        for(BannerItem item: uniqueStore.queryByConditions(BannerItem.class, conditions)) {
            visits.put(item.compositeKey);
        }
        return visits;
    }

    public JSONArray collectStats(String time) {
        JSONArray arr = new JSONArray();
        PrefsHelper.getString2("cache_feed_types", "");
        // For each listed page, seconds 1 through 5 are tried under group 1, because getMaxType's
        // 6 is exclusive.
        for(int page : new int[] {
                10001,
                10002,
                10003,
                10004,
                10007
        }) {
            for(int second = TypeRange.getMinType(); second < TypeRange.getMaxType(); second++) {
                appendStat(1, page, second, time, arr);
            }
        }

        int[] events = new int[]{
                5,
                1,
                2
        };
        // Page 10006 is checked in group 2 for seconds 5, 1 and 2; pages 0, 10000 and 10007 then
        // get a group-1 count with second 4.
        for(int first: events) {
            appendStat(2, 10006, first, time, arr);
        }
        appendVisitStat(0, arr, time);
        appendVisitStat(10000, arr, time);
        appendVisitStat(10007, arr, time);
        return arr;
    }

    void uploadStats() {
        try {
            JSONArray array = null;
            Calendar c = Calendar.getInstance();
            Date today = new Date();
            c.setTime(today);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            String time = sdf.format(today);
            JSONObject logObject;
            // today and the three days before it
            for (int i = 0; i <= 3; i++) {
                // A day enters the report only when it has at least one unique visit, and its
                // entry has the shape {date: {loggers, visits}}.
                JSONArray visitors = loadVisits(time);
                if(visitors != null && visitors.length() > 0) {
                    logObject = new JSONObject();
                    JSONObject log = new JSONObject();
                    JSONArray stats = collectStats(time);
                    log.put("loggers", stats);
                    Logger.info("Satistics logger:"+stats.toString());
                    log.put("visits", visitors);
                    logObject.put(time, log);
                    if (array == null) {
                        array = new JSONArray();
                    }
                    // Placed at index i, the day offset, so a skipped earlier day leaves a null
                    // slot: visits only yesterday give [null, {...}].
                    array.put(i, logObject);
                }
                // Stepping DAY_OF_MONTH below 1 relies on Calendar's default leniency to roll into
                // the previous month, so the 1st becomes the last day of the month before.
                c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH) -1);
                Date before = c.getTime();
                time = sdf.format(before);

            }
            // Nothing is sent when no day had visits; any exception is printed and the upload is
            // abandoned.
            if(array != null && array.length() > 0) {
                new UploadLogTask().execute(array.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Visit stats are group-1 counts with second 4 for the given page.
     */
    private void appendVisitStat(int page, JSONArray arr, String time) {
        appendCountStat(1, page, 4, time, arr);
    }

    private void appendCountStat(int group, int page, int second, String time, JSONArray arr) {
        long count = 0;
        count = countRecords(page, second, group, time);
        if (count > 0) {
            arr.put(String.format(this.logFormat, page, group, second, count));
        }
    }

    /**
     * Empties both tables completely, including rows added after the report was built.
     */
    public void clearStore() {
        if(statStore == null) {
            statStore = new OrmDao<StatRecord>();
        }
        if(uniqueStore == null) {
            uniqueStore = new OrmDao<BannerItem>();
        }

        statStore.clearTable(StatRecord.class);
        uniqueStore.clearTable(BannerItem.class);
    }

    class UploadLogTask extends BaseAsyncTask<String, Void, Boolean> {

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                String log = params[0];
                // Posts the report as log together with the device id. Only a JSON status of 200
                // counts as success; any exception or other status returns false.
                if(log != null && StringUtils.isNotEmpty(log)) {
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("dev_id", ScreenUtils.getDeviceId(VideoApplication.getAppContext()));
                    args.put("log", log);
                    String requestUrl = ApiClient.getBaseUrl() + "app_feed_stat_log.json";
                    String json = ApiClient.post(requestUrl, args);
                    JSONObject object = NBSJSONObjectInstrumentation.init(json);
                    int status = object.optInt("status");
                    if(status == 200) {
                        return true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);
            // Success clears every stored record, so the next report starts from empty tables; on
            // failure the rows stay in place.
            if(success) {
                clearStore();
            }
        }
    }

    /**
     * Bounds for the seconds loop in collectStats: 1 inclusive to 6 exclusive.
     */
    public static class TypeRange {
        public static int getMinType() {
            return 1;
        }

        public static int getMaxType() {
            return 6;
        }
    }
}
