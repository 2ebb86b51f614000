/*
 * Event data for a like change on a channel item, carrying the page, the channel, the like mark
 * and the counts.
 */
package unnamed;

public class PraiseEvent {
    public String pageId;
    public String channelId;
    public String itemId;
    public int selfMark;
    public int praiseState;
    public int mainCount;
    public int praiseCount;
    public int count;
    public int commentCount;

    /**
     * Each argument fills paired fields: channelId also sets itemId, selfMark also sets
     * praiseState, and mainCount sets both praiseCount and count.
     */
    public PraiseEvent(String pageId, String channelId, int selfMark, int mainCount, int commentCount) {
        this.pageId = pageId;
        this.channelId = channelId;
        this.itemId = channelId;
        this.selfMark = selfMark;
        this.praiseState = selfMark;
        this.mainCount = mainCount;
        this.praiseCount = mainCount;
        this.count = mainCount;
        this.commentCount = commentCount;
    }
}
