package unnamed;

/**
 * 点赞状态变化事件（EventBus sticky），由 FeedViewBinder.postFeedEvent 发出，
 * 各列表页据此同步同一视频的点赞状态和点赞数
 */
public class PraiseEvent {
    /** 发出事件的页面 */
    public String pageId;
    /** 视频 scid */
    public String channelId;
    public String itemId;
    /** 是否已赞 */
    public int selfMark;
    public int praiseState;
    /** 点赞数 */
    public int mainCount;
    public int praiseCount;
    public int count;
    public int commentCount;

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
