package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J13 guest mode: follows kept in the local "user" table (DatabaseHelper) through OrmDao, read back for the follow list. */
@RunWith(RobolectricTestRunner.class)
public class UserStoreTest {

    @Test
    public void aGuestsFollowIsStoredLocallyAndUnfollowRemovesIt() {
        User cat = new User();
        cat.suid = "1003";
        cat.nick = "喵星人日记";
        assertEquals(1, FollowApi.followUser("1003", null, cat).relation);
        assertTrue(UserStore.exists("1003"));
        assertEquals("喵星人日记", UserRelationHelper.loadAll().get(0).nick);
        assertEquals(0, FollowApi.unfollowUser("1003", null, cat).relation);
        assertFalse(UserStore.exists("1003"));
        assertTrue(UserRelationHelper.loadAll().isEmpty());
    }
}
