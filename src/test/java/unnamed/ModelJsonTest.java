/*
 * Parses a feed entry given as a JSON string into a PoChannel and checks three fields it derives:
 * the topics string, the owner's id and the selfmark flag.
 */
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
    public void aFeedEntrysTopicsBecomeItsHashTagsAndItsOwnerComesFromExt() throws Exception {
        PoChannel video = new PoChannel(new JSONObject("{\"type\":\"channel\",\"relation\":1,\"selfmark\":6,\"channel\":{\"scid\":\"v1003\","
                + "\"topicinfo\":[\"萌宠\",\"猫\"],\"ext\":{\"t\":\"猫咪抢沙发\",\"length\":15,\"owner\":{\"suid\":\"1003\",\"nick\":\"喵星人日记\",\"v\":true}},"
                + "\"pic\":{\"base\":\"http://p.example/v1003\",\"m\":\".m.jpg\"},\"stat\":{\"vcnt\":12,\"ccnt\":3,\"lcnt\":5}}}"));
        // Each topicinfo entry is wrapped in # and followed by a space, so the two topics give
        // "#萌宠# #猫# " with a trailing space.
        assertEquals("#萌宠# #猫# ", video.topicInfo);
        // The owner's id is read from channel.ext.owner.suid, here 1003.
        assertEquals("1003", video.userSuid);
        // The entry's selfmark is 6, and that is the value isSelfMarkSix is expected to accept.
        assertTrue(video.isSelfMarkSix());
    }
}
