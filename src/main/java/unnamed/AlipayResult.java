/*
 * Splits a raw payment result on semicolons and pulls out the values written as key={...} for the
 * resultStatus, memo and result entries. Callers construct it with the raw text, call parse(),
 * then read the getters. The getters return an empty string for an entry that was absent or not
 * yet parsed.
 */
package unnamed;

public class AlipayResult {

	private String rawResult;
	private String resultStatus;
	private String resultInfo;
	private String result;

	public AlipayResult(String rawResult) {
		this.rawResult = rawResult;
	}

	public void parse() {
		if (StringUtils.isEmpty(rawResult)) {
			return;
		}
		String[] parts = rawResult.split(";");
		for (String part : parts) {
			if (part.startsWith("resultStatus")) {
				resultStatus = getValue(part, "resultStatus");
			} else if (part.startsWith("memo")) {
				resultInfo = getValue(part, "memo");
			} else if (part.startsWith("result")) {
				result = getValue(part, "result");
			}
		}
	}

	private String getValue(String content, String key) {
		String prefix = key + "={";
		int start = content.indexOf(prefix);
		int end = content.lastIndexOf("}");
		// For "result={ok}" the prefix "result={" starts at 0 and the last brace closes it, so the
		// value is "ok". A missing prefix or closing brace gives "".
		if (start < 0 || end < start + prefix.length()) {
			return "";
		}
		return content.substring(start + prefix.length(), end);
	}

	public String getResultStatus() {
		return resultStatus == null ? "" : resultStatus;
	}

	public String getResultInfo() {
		return resultInfo == null ? "" : resultInfo;
	}
}
