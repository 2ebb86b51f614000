/*
 * Routes URLs loaded in a web view to native screens of the app. intercept checks the URL against
 * fixed scheme prefixes in order (capture, square, liveDetail, detail), reads query parameters
 * with Uri, and starts the matching activity or dialog. Any other non-empty URL is routed by its
 * path instead. The result is false only when that fallback meets a non-empty path it does not
 * know, and true in every other case, including an empty URL and branches that end up opening
 * nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.webkit.WebView;

import com.yixia.girl.VideoApplication;
import com.yixia.girl.ui.find.FindRecommendColumActivity;
import com.yixia.girl.ui.find.FindRecommendFolllowActivity;
import com.yixia.girl.ui.find.FindRecommendPeopleActivity;
import com.yixia.girl.ui.find.InternalBrowserActivity;
import com.yixia.girl.ui.find.MoreTopicActivity;
import com.yixia.girl.ui.find.TopicActivity;
import com.yixia.girl.ui.home.VideoDetailActivity1;
import com.yixia.girl.ui.home.VideoFunctionDialogFragment;
import com.yixia.girl.ui.my.MyPage;
import com.yixia.girl.ui.record.VideoPreviewActivity2;
import com.yixia.girl.ui.record.VideoRecorderActivity;
import com.yixia.girl.ui.record.VideoRecorderPreFilterActivity;
import com.yixia.girl.ui.record.xkx.VideoRecorderActivityX;
import com.yixia.girl.ui.reward.RewardDetailAvtivity;
import com.yixia.girl.ui.reward.RewardforSystemAvtivity;

import java.io.File;

public class MiaopaiUrlInterceptor implements UrlInterceptor {
	@Override
	public boolean intercept(Activity activity, WebView webView, String url) {
		// When the URL is empty no branch runs, and the method falls through to return true.
		if (StringUtils.isNotEmpty(url)) {
			// 拦截url
			// 发起拍摄
			if (url.indexOf("miaopai://capture") != -1) {
				// Recording needs both usable storage and a logged-in user. If either check fails
				// nothing opens, yet the URL is still reported as handled.
				if (VideoApplication.checkStorageAvailable()) {
					if (SessionHelper.requireLoginDefault(activity)) {
						Uri uri = Uri.parse(url);
						String topic = uri.getQueryParameter("topic");
						String title = uri.getQueryParameter("title");
						String themeId = uri.getQueryParameter("themeid");
						String themeName = uri.getQueryParameter("theme");
						String themeUrl=uri.getQueryParameter("themeurl");
						Intent intent = new Intent(activity, VideoRecorderActivity.class);
						intent.putExtra("topic", topic);
						intent.putExtra("title", title);
						intent.putExtra("themeName", themeName);
						intent.putExtra("themeId", themeId);
						intent.putExtra("themeUrl", themeUrl);
						intent.putExtra("recordwith_promotion_theme", true);
						activity.startActivity(intent);
					}
				}
				return true;
			} else if (url.indexOf("miaopai://square") != -1) {
				Uri uri = Uri.parse(url);
				if (uri != null) {
					uri.getQueryParameter("category");
					String title = uri.getQueryParameter("title");
					String suid = uri.getQueryParameter("suid");
					String scid = uri.getQueryParameter("scid");
					String theme = uri.getQueryParameter("theme");
					String topic = uri.getQueryParameter("topic");
					String stpid = uri.getQueryParameter("stpid");
					String videoPath = uri.getQueryParameter("videoPath");
					String from = uri.getQueryParameter("from");
					String rewardId = uri.getQueryParameter("rewardId");
					String xkxEventId = uri.getQueryParameter("xkxEventId");
					String musicId = uri.getQueryParameter("sthid");
					String type = uri.getQueryParameter("type");
					// Without a type parameter a square URL opens nothing but is still treated as
					// handled.
					if (type != null) {
						String eventUrl = "http://m.video.example/share.php?type=" + type;
						int typeCode = 0;
						// A type that is not a number leaves typeCode at 0. For example, type=abc
						// falls to case 0 and opens the video player with scid.
						try {
							typeCode = Integer.parseInt(type);
						} catch (Exception e) {
						}
						Intent intent;
						switch (typeCode) {
						case 0: // 跳转到播放页面
							intent = new Intent(activity, VideoDetailActivity1.class);
							intent.putExtra("scid", scid);
							activity.startActivity(intent);
							break;
						case 1:// 跳转到个人中心
							// The profile opens only when suid is given; otherwise the URL is
							// swallowed silently.
							if (StringUtils.isNotEmpty(suid)) {
								intent = new Intent(activity, MyPage.class);
								intent.putExtra("suid", suid);
								activity.startActivity(intent);
							}
							break;
						case 3:
							if (SessionHelper.requireLoginDefault(activity)) {
								intent = new Intent();
								intent.putExtra("suid", VideoApplication.getSuid());
								intent.putExtra("weiboToken", VideoApplication.getCurrentUserName());
								intent.putExtra("theme", theme);
								intent.putExtra("topic", topic);
								intent.putExtra("from", "AppStartFromSina");
								// The dialog receives the logged-in user's suid and name from
								// VideoApplication, not the suid in the URL. The cast requires the
								// host to be a FragmentActivity; any other Activity throws
								// ClassCastException here.
								VideoFunctionDialogFragment.newInstanceWithIntent(intent).show(((FragmentActivity) activity).getSupportFragmentManager(), null);
							}
							break;
						case 7:// 跳转到活动页面
							String eventPage = uri.getQueryParameter("url");
							if (StringUtils.isNotEmpty(eventPage)) {
								intent = new Intent(activity, InternalBrowserActivity.class);
								intent.putExtra("title", title);
								intent.putExtra("url", eventPage);
								activity.startActivity(intent);
							}
							break;
						// Types 10 and 8 share one route. A missing topic is passed as an empty
						// string, while a missing stpid opens nothing.
						case 10:// 跳转到话题页面
						case 8:
							if (StringUtils.isNotEmpty(stpid)) {
								intent = new Intent(activity, TopicActivity.class);
								topic = StringUtils.isNotEmpty(topic) ? topic : "";
								intent.putExtra("stpName", topic);
								intent.putExtra("stpId", stpid);
								intent.putExtra("from", "AppStartFromSina");
								activity.startActivity(intent);
							}
							break;
						case 9: // 带音乐的拍摄
							if (SessionHelper.requireLoginDefault(activity)) {
								// music_id fills both id and musicKey. The recorder receives the
								// current activity's incoming extras, or a new Bundle when there
								// are none, with the item added under extra_media_object_po_theme.
								// Any failure is logged and dropped.
								try {
									MusicItem po = new MusicItem();
									po.id = uri.getQueryParameter("music_id");
									po.musicKey = uri.getQueryParameter("music_id");
									po.type = 16;
									po.url = uri.getQueryParameter("music_url");
									po.sthId = uri.getQueryParameter("sthid");// 增加话题
									intent = new Intent(activity, VideoRecorderActivityX.class);
									intent.putExtra("topic", topic);
									intent.putExtra("isFrom", "url");
									Bundle extras = activity.getIntent().getExtras();
									if (extras == null) {
										extras = new Bundle();
									}
									extras.putSerializable("extra_media_object_po_theme", po);
									intent.putExtras(extras);
									activity.startActivity(intent);
								} catch (Exception e) {
									Logger.log(e);
								}
							}
							break;
						case 24:// 三方分享
							// The source-app stat is sent before the path is checked, with xkx as
							// the source when from is empty. It is therefore recorded even when no
							// preview opens.
							AdverStatsHelper.sendStartFromOtherApp(activity, StringUtils.isNotEmpty(from) ? from : "xkx");
							if (StringUtils.isNotEmpty(videoPath)) {
								File video = new File(videoPath);
								// Preview opens only for an existing, readable file, and its
								// result returns to this activity with request code 10000.
								if (video != null && video.exists() && video.canRead()) {
									intent = new Intent(activity, VideoPreviewActivity2.class);
									Bundle extras = activity.getIntent().getExtras();
									if (extras == null) {
										extras = new Bundle();
									}
									if (StringUtils.isNotEmpty(from)) {
										extras.putString("isfrom", from);
									}
									extras.putString("path", videoPath);
									intent.putExtras(extras);
									activity.startActivityForResult(intent, 10000);
								}
							}
							break;
						case 26: // 打赏详情
							if (!StringUtils.isEmpty(rewardId)) {
								intent = new Intent(activity, RewardDetailAvtivity.class);
								intent.putExtra("rewardID", rewardId);
								activity.startActivity(intent);
							}
							break;
						case 27:// 打开xkx
							if (SessionHelper.requireLoginDefault(activity)) {
								// The topic is always written, as an empty string when absent, so
								// a value saved by an earlier jump is overwritten.
								if (StringUtils.isNotEmpty(topic))
									SessionHelper.putStringPref(activity, "record", "preJumpXKXtopic", topic);
								else
									SessionHelper.putStringPref(activity, "record", "preJumpXKXtopic", "");
								intent = new Intent(Intent.ACTION_VIEW);
								// With an event id the xkx link uses showType=2 and carries
								// eventID; without one it uses showType=0.
								if (StringUtils.isNotEmpty(xkxEventId))
									intent.setData(Uri.parse("xkx://public/start?type=7&showType=2&from=miaopai&eventID=" + xkxEventId));
								else
									intent.setData(Uri.parse("xkx://public/start?type=7&showType=0&from=miaopai"));
								new ApkInstallController(activity).launchIfSupported(intent);
							}
							break;
						case 28:
							intent = new Intent(activity, RewardforSystemAvtivity.class);
							activity.startActivity(intent);
							break;
						case 29: //关联话题的视频拍摄界面
							intent = new Intent(activity, VideoRecorderPreFilterActivity.class);
							// The sthid parameter is forwarded only when present.
							if (StringUtils.isNotEmpty(musicId)) {
								intent.putExtra("sthid", musicId);
							}
							activity.startActivity(intent);
							break;
						default:
							break;
						}
					}
				}
			} else if (url.indexOf("miaopai://liveDetail") != -1) {
				Uri uri = Uri.parse(url);
				String scid = uri.getQueryParameter("scid");
				String type = uri.getQueryParameter("videotype");
				// The view stat with code 10007 is recorded for every liveDetail URL, before
				// videotype is checked. Only videotype 2 opens a screen; 1 or any other value
				// opens nothing.
				StatCollector statCollector = new StatCollector();
				statCollector.recordView(10007);
				if ("1".equals(type)) {
					// videotype 1 不处理

				} else if ("2".equals(type)) {
					Intent intent = new Intent(activity, VideoDetailActivity1.class);
					intent.putExtra("scid", scid);
					intent.putExtra("fromPage", 10007);
					activity.startActivity(intent);
				}
			} else if (url.indexOf("miaopai://detail") != -1) {
				Uri uri = Uri.parse(url);
				String scid = uri.getQueryParameter("scid");
				Intent intent = new Intent(activity, VideoDetailActivity1.class);
				intent.putExtra("scid", scid);
				activity.startActivity(intent);
			} else if (StringUtils.isNotEmpty(url)) {
				Uri uri = Uri.parse(url);
				String type = uri.getPath();
				Logger.debug("webview_intercepturi:" + uri);
				Logger.log("webview_intercepttype:" + type);

				if (StringUtils.isNotEmpty(type))
					if ("/topic".equals(type)) {// topic
						String stpId = uri.getQueryParameter("stpid");
						String stpName = uri.getQueryParameter("name");

						Intent intent = new Intent(activity, TopicActivity.class);
						intent.putExtra("stpId", stpId);
						intent.putExtra("stpName", stpName);

						activity.startActivity(intent);
					} else if ("/url".equals(type)) {// url
						String url_ = uri.getQueryParameter("url");

						Intent intent = new Intent(activity, InternalBrowserActivity.class);
						intent.putExtra("url", url_);
						// The title extra is the literal word title, not a query parameter.
						intent.putExtra("title", "title");
						activity.startActivity(intent);
					} else if ("/browser".equals(type)) {// browser
						String url_ = uri.getQueryParameter("url");
						// Passes the url parameter to whatever app handles ACTION_VIEW instead of
						// the internal browser.
						activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url_)));
					} else if ("/user".equals(type)) {// user
						String suid = uri.getQueryParameter("suid");
						Intent intent = new Intent(activity, MyPage.class);
						intent.putExtra("suid", suid);
						activity.startActivity(intent);
					} else if ("/user/all".equals(type)) {
						String id = uri.getQueryParameter("id");
						String title = uri.getQueryParameter("title");

						Intent intent = new Intent(activity, FindRecommendPeopleActivity.class);
						Logger.debug("FIND_TYPE_USER_ALL  id:" + id + ",title:" + title);
						intent.putExtra("id", id);
						intent.putExtra("title", title);
						activity.startActivity(intent);
					} else if ("/video".equals(type)) {// scid

						String scid = uri.getQueryParameter("scid");

						Intent intent = new Intent(activity, VideoDetailActivity1.class);
						intent.putExtra("scid", scid);
						activity.startActivity(intent);
					} else if ("/topic/all".equals(type)) {
						activity.startActivity(new Intent(activity, MoreTopicActivity.class));
					} else if ("/rec/cate/all".equals(type)) {
						activity.startActivity(new Intent(activity, FindRecommendColumActivity.class));
					} else if ("/rec/user/all".equals(type)) {
						activity.startActivity(new Intent(activity, FindRecommendFolllowActivity.class));
					} else {
						// Only an unknown non-empty path lands here and is reported as not
						// handled.
						return false;
					}
			}
		}
		return true;
	}
}
