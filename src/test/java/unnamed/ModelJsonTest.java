package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Foundation of the feeds and user lists (J6, J13): server bodies of the documented shapes parsed into the models. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ModelJsonTest {

    @Test
    public void aFeedEntryFillsTheVideoItsOwnerAndItsCounts() throws Exception {
        PoChannel video = new PoChannel(new JSONObject("{\"type\":\"channel\",\"relation\":1,\"selfmark\":6,\"channel\":{\"scid\":\"v1003\","
                + "\"topicinfo\":[\"萌宠\"],\"ext\":{\"t\":\"猫咪抢沙发\",\"length\":15,\"owner\":{\"suid\":\"1003\",\"nick\":\"喵星人日记\",\"v\":true}},"
                + "\"pic\":{\"base\":\"http://p.example/v1003\",\"m\":\".m.jpg\"},\"stat\":{\"vcnt\":12,\"ccnt\":3,\"lcnt\":5}}}"));
        assertEquals("v1003", video.channelId);
        assertEquals("猫咪抢沙发", video.title);
        assertEquals(15, video.length);
        assertEquals("1003", video.userSuid);
        assertEquals("喵星人日记", video.ownerNick);
        assertTrue(video.verified);
        assertEquals("#萌宠# ", video.topicInfo);
        assertEquals(12, video.viewCount);
        assertEquals(3, video.commentCount);
        assertEquals(5, video.mainCount);
        assertEquals(1, video.relation);
        assertTrue(video.isSelfMarkSix());
    }

    @Test
    public void aFollowListEntryFillsTheUserAndTheRelation() throws Exception {
        User user = User.fromUserJson(new JSONObject("{\"relation\":3,\"user\":{\"suid\":\"1002\",\"nick\":\"美食家阿花\",\"icon\":\"http://p.example/a.png\","
                + "\"v\":false,\"relation\":1,\"eventCnt\":{\"fans\":7,\"follow\":2},\"ext\":{\"desc\":\"每天一道家常菜\",\"gender\":2}}}"));
        assertEquals("1002", user.suid);
        assertEquals("美食家阿花", user.nick);
        assertEquals("http://p.example/a.png", user.icon);
        assertEquals(7, user.fansCount);
        assertEquals(2, user.followCount);
        assertEquals("每天一道家常菜", user.desc);
        assertEquals(2, user.gender);
        assertEquals(3, user.relation);
    }
}
