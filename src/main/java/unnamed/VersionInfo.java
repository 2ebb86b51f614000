package unnamed;

import java.io.Serializable;

/**
 * 检查更新的返回：{status, force, location, msg, ver, text, debug, message}
 */
public class VersionInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	public int status;
	/** 强制更新 */
	public boolean force;
	/** 安装包下载地址 */
	public String location;
	public String msg;
	/** 最新版本号 */
	public int ver;
	/** 更新说明 */
	public String text;
	public boolean debug;
	public String message;
}
