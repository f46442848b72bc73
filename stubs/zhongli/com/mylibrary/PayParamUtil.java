/* Stand-in for the pay-parameter signing library (zhongli.com.mylibrary) of the lorrotro web pay: builds and signs nothing; payments always answer unpaid. */
package zhongli.com.mylibrary;

import java.util.Map;
import java.util.TreeMap;

public class PayParamUtil {

	public static Map<String, String> buildParamMap(final String type, final boolean sorted, final String arg1,
			final String arg2, final String arg3) {
		return new TreeMap<String, String>();
	}

	public static String buildParamString(final Map<String, String> params) {
		return "";
	}

	public static String buildSign(final Map<String, String> params, final String key, final boolean sorted) {
		return "";
	}
}
