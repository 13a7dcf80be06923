/*
 * Writes possibly long strings to the Android log at five levels by cutting them into fixed-size
 * chunks. Each level has a one-argument form that uses the tag "LogUtil" and a two-argument form
 * that contains the same chunking loop. Each chunk's tag has its index appended, so the pieces
 * appear as LogUtil0, LogUtil1 and so on. The static isPrintLog flag gates every two-argument
 * form.
 */
package com.ixleto.greenhorsecustomer.Shiyonggongju;

import android.util.Log;

/**
 * 打印长日志的工具类
 *
 * 日志分段打印，每段最多2000个字符，最多100段
 *
 */

public class LogUtil {

	/**
	 * Every two-argument method checks this first; while it is false, nothing is written at any
	 * level.
	 */
	private static boolean isPrintLog = true;

	// 分段打印的最大长度
	private static int LOG_MAXLENGTH = 2000;

	/**
	 * 重载verbose方法
	 *
	 * @param str
	 */
	public static void v(String str){
		v("LogUtil", str);
	}
	/**
	 * Example for a 4500-character string: n=0 logs [0,2000) as tag0, n=1 logs [2000,4000) as
	 * tag1, then 4500 <= 6000 logs [4000,4500) as tag2 and stops. An empty string logs one empty
	 * chunk, and a null string throws.
	 */
	public static void v(String tag, String str) {

		if (!isPrintLog) {// 不许打印
			return;
		}

		int length = str.length();// 日志长度
		int start = 0;
		// end is an exclusive substring bound that moves forward by LOG_MAXLENGTH on each pass.
		int end = LOG_MAXLENGTH;
		int n = 0;
		// 分段打印
		while (n < 100) {
			// 剩余部分不足以放送一个分段
			if (length <= end) {
				Log.v(tag + n, str.substring(start, length));
				break;
			}
			// 截取出一个分段
			Log.v(tag + n, str.substring(start, end));
			start = end;
			// After 100 full chunks, about 200000 characters, the loop ends and any remaining text
			// is dropped without notice.
			end = end + LOG_MAXLENGTH;

			// 继续循环
			n++;
		}
	}

	/**
	 * 重载debug方法
	 *
	 * @param str
	 */
	public static void d(String str) {
		d("LogUtil", str);
	}

	/**
	 * Same chunking as the verbose form, written at debug level.
	 */
	public static void d(String tag, String str) {

		if (!isPrintLog) {// 不许打印
			return;
		}

		int length = str.length();// 日志长度
		int start = 0;
		int end = LOG_MAXLENGTH;
		int n = 0;
		// 分段打印
		while (n < 100) {
			// 剩余部分不足以放送一个分段
			if (length <= end) {
				Log.d(tag + n, str.substring(start, length));
				break;
			}
			// 截取出一个分段
			Log.d(tag + n, str.substring(start, end));
			start = end;
			end = end + LOG_MAXLENGTH;

			// 继续循环
			n++;
		}
	}

	/**
	 * 重载info方法
	 *
	 * @param str
	 */
	public static void i(String str) {
		i("LogUtil", str);
	}

	/**
	 * Same chunking as the verbose form, written at info level.
	 */
	public static void i(String tag, String str) {

		if (!isPrintLog) {// 不许打印
			return;
		}

		int length = str.length();// 日志长度
		int start = 0;
		int end = LOG_MAXLENGTH;
		int n = 0;
		// 分段打印
		while (n < 100) {
			// 剩余部分不足以放送一个分段
			if (length <= end) {
				Log.i(tag + n, str.substring(start, length));
				break;
			}
			// 截取出一个分段
			Log.i(tag + n, str.substring(start, end));
			start = end;
			end = end + LOG_MAXLENGTH;

			// 继续循环
			n++;
		}
	}

	/**
	 * 重载warn方法
	 *
	 * @param str
	 */
	public static void w(String str) {
		w("LogUtil", str);
	}

	/**
	 * Same chunking as the verbose form, written at warn level.
	 */
	public static void w(String tag, String str) {

		if (!isPrintLog) {// 不许打印
			return;
		}

		int length = str.length();// 日志长度
		int start = 0;
		int end = LOG_MAXLENGTH;
		int n = 0;
		// 分段打印
		while (n < 100) {
			// 剩余部分不足以放送一个分段
			if (length <= end) {
				Log.w(tag + n, str.substring(start, length));
				break;
			}
			// 截取出一个分段
			Log.w(tag + n, str.substring(start, end));
			start = end;
			end = end + LOG_MAXLENGTH;

			// 继续循环
			n++;
		}
	}

	/**
	 * 重载error方法
	 *
	 * @param str
	 */
	public static void e(String str) {
		e("LogUtil", str);
	}

	/**
	 * Same chunking as the verbose form, written at error level.
	 */
	public static void e(String tag, String str) {

		if (!isPrintLog) {// 不许打印
			return;
		}

		int length = str.length();// 日志长度
		int start = 0;
		int end = LOG_MAXLENGTH;
		int n = 0;
		// 分段打印
		while (n < 100) {
			// 剩余部分不足以放送一个分段
			if (length <= end) {
				Log.e(tag + n, str.substring(start, length));
				break;
			}
			// 截取出一个分段
			Log.e(tag + n, str.substring(start, end));
			start = end;
			end = end + LOG_MAXLENGTH;

			// 继续循环
			n++;
		}
	}

}
