package unnamed;

import java.io.Serializable;

public class PublishInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int version = 0;

    public String title;
    public boolean isPrivate = false;
    public boolean isDraft = false;

    public VideoInfo videoInfo = new VideoInfo();
    public MusicInfo musicInfo = new MusicInfo();
    public LocationInfo locationInfo = new LocationInfo();
    public TagInfo tagInfo = new TagInfo();
    public CounterInfo counterInfo = new CounterInfo();
    public StickerInfo stickerInfo = new StickerInfo();
    public ShareInfo shareInfo = new ShareInfo();
    public CameraInfo cameraInfo = new CameraInfo();
    public CountInfo countInfo = new CountInfo();
    public UserInfo userInfo = new UserInfo();

    public RemindInfo fans = new RemindInfo();
    public RemindInfo sysMsg = new RemindInfo();
    public RemindInfo like = new RemindInfo();
    public RemindInfo atMe = new RemindInfo();
    public RemindInfo newFriend = new RemindInfo();
    public RemindInfo feed = new RemindInfo();
    public RemindInfo comment = new RemindInfo();
    public RemindInfo donate = new RemindInfo();
    public RemindInfo talent = new RemindInfo();
    public RemindInfo weiboFriend = new RemindInfo();

    public String filePath;
    public long timestamp;

    public int status;
    public int progress;
    public int retryCount;
    public boolean uploaded;

    public class VideoInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public String width;
        public String height;
        public String codec;
        public String bitrate;
        public String format;
        public int frames;
        public String thumbPath;
    }

    public class MusicInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String path;
        public int duration;
        public String musicId;
        public String name;
    }

    public class TagInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String text;
        public String color;
        public String tagId;
    }

    public class LocationInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String address;
        public String latitude;
        public String longitude;
    }

    public class StickerInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int type;
        public String path;
        public String name;
        public String stickerId;
    }

    public class CounterInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int value;
    }

    public class ShareInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int platform;
        public String content;
        public String url;
        public String title;
    }

    public class CameraInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int cameraFacing;
    }

    public class CountInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count;
    }

    public class UserInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public String userId;
        public String nickname;
        public int gender;
        public String avatarUrl;
    }

    public class RemindInfo implements Serializable {
        private static final long serialVersionUID = 1L;
        public int count;
        public String text;
        public String action;
        public String data;
        public String suid;
        public String loginName;
        public String nick;
        public String icon;
        public String verified;
    }
}
