/*
 * Result collects up to four integer status codes. The first code alone decides getCode and
 * isSuccess, and toString packs all stored codes into one hex number. The constants group codes by
 * range: 40xx general, 41xx authentication, 42xx input format, 43xx missing parameters, 44xx not
 * found or already existing, 45xx server-side failures, 46xx method and token checks, and 50xx
 * session limits.
 */
package com.brivaro.icvss.core.module.call;

import java.io.Serializable;

public class Result implements Serializable
{
	private static final long serialVersionUID = 8271489357608820770L;
	/**
	 * Stays null until the first code arrives. After that it has four slots, and count says how
	 * many of them are filled, in the order they were added.
	 */
	private Integer[] codes = null;
	private int count = 0;
	public final static int BEGIN = -1;

	public final static int SUCCESS = 4000;

	public final static int UNKNOWN = 4001; // Unknown error
	public final static int TIMEOUT = 4002;
	public final static int NETWORK_ERROR = 4003;

	public final static int UNAUTHORIZED = 4100; // Unauthorized
	public final static int WRONG_PASSWD = 4101; // Wrong password
	public final static int NOTFOUND_LOGINNAME = 4102; // Can't find login name
	public final static int MISS_LOGINNAME = 4103; // Missing login name
	public final static int WRONG_NC = 4104; // Wrong nonce count
	public final static int MISS_NC = 4105; // Missing nonce count
	public final static int WRONG_URI = 4106; // Wrong URI on digest
	public final static int MISS_URI = 4107; // Missing URI on digest
	public final static int MISS_RESP = 4108; // Missing response on digest
	public final static int MISS_CNONCE = 4110; // Missing cnonce on digest
	public final static int WRONG_CNONCE = 4109; // Wrong cnonce on digest
	public final static int USER_LOCKED = 4111; // Account was locked

	public final static int TOOSHORT_USERNAME = 4200; // 用户名太短
	public final static int TOOLONG_USERNAME = 4201;
	public final static int ALLDIGITAL_USERNAME = 4202;
	public final static int TOOSHORT_PASSWD = 4203;
	public final static int TOOLONG_PASSWD = 4204;
	public final static int TOOSIMPLE_PASSWD = 4205;
	public final static int MALF_EMAIL = 4206; // malformed email address
	public final static int MALF_MOBILE = 4207; // malformed mobile number

	public final static int MISS_USRNAME = 4300;
	public final static int MISS_PASSWD = 4301;
	public final static int MISS_EMAIL = 4302;
	public final static int MISS_MOBILE = 4303;
	public final static int MISS_AUTHCODE = 4304;
	public final static int MISS_METHOD = 4305;
	public final static int MISS_TO = 4306;
	public final static int MISS_FROM = 4307;
	public final static int MISS_CHECKCODE = 4308;
	public final static int MISS_UID = 4309;
	public final static int MISS_TOKEN = 4310;
	public final static int MISS_TYPE = 4311;
	public final static int MISS_FID = 4312;

	public final static int NOTFOUND_USR = 4401; // User not found
	public final static int PEER_OFFLINE = 4400; // Peer is offline
	public final static int NOTFOUND_DEVICE = 4402; // Linked device not found
	public final static int NOTFOUND_PIC = 4403;
	public final static int EXIST_USER = 4404;
	public final static int EXIST_EMAIL = 4405;
	public final static int EXIST_MOBILE = 4406;
	public final static int DUPLICATE_OPERA = 4407;
	
	public final static int INTERNAL_ERROR = 4500;
	public final static int SENDEMAIL_FAILED = 4501;
	public final static int DB_INSERT_FAILED = 4502;
	public final static int DB_SELECT_FAILED = 4503; // Select DataBase failed
	public final static int DB_UPDATE_FAILED = 4504; // Update DataBase failed
	public final static int LOGIN_EMAIL_FAILED = 4505;

	public final static int UNDEFINED_METHOD = 4600;
	public final static int UNLOGIN = 4601;
	public final static int UNAUTHORIZED_METHOD = 4602;
	public final static int WRONG_AUTHCODE = 4603;
	public final static int WRONG_CHECKCODE = 4604;
	public final static int WRONG_TOKEN = 4605;
	public final static int EXPIRED_AUTHCODE = 4606;
	public final static int EXPIRED_TOKEN = 4607;
	public final static int UNSUPPORTED = 4608;

	public final static int SID_CONFLICT = 5001;
	public final static int TOOMANY_CALLS = 5002;

	public static final int JERR_UNKNOWN = 2000;
	/**
	 * Evaluates to 2001, the next code after JERR_UNKNOWN.
	 */
	public static final int JERR_UNREADY = JERR_UNKNOWN + 1;

	public Result()
	{
	}

	public Result(int first)
	{
		// codes is always null inside a constructor, so this allocates every time, and the first
		// code lands in slot 0.
		if (codes == null) codes = new Integer[4];
		codes[count++] = first;
	}

	public void add(int error)
	{
		if (codes == null) codes = new Integer[4];
		// Once four codes are stored, any further code is dropped without notice, so the first
		// code, the one that matters, cannot be displaced.
		if (count >= 4) return; // at most 4 codes are kept
		codes[count++] = error;
	}

	public long getCode()
	{
		// Returns the first code widened to long. An empty Result reports UNKNOWN (4001) instead
		// of failing.
		return (count > 0 && codes[0] != null) ? codes[0] : UNKNOWN;
	}

	public boolean isSuccess()
	{
		// Both 4000 and 0 count as success. The Integer is unboxed, so the comparison is by value.
		// An empty Result is never a success.
		return (count > 0 && codes[0] != null) ? (codes[0] == SUCCESS || codes[0] == 0) : false;
	}

	@Override
	public String toString()
	{
		// Each code takes a 16-bit slot, and four slots fill the 64-bit long exactly, which
		// matches the cap in add. With no codes the result is "0".
		long res = 0;
		for (int i = 0; i < count; i++)
		{
			// With codes 4000 (0xfa0) and 4401 (0x1131), res becomes 0xfa0 shifted left 16 and
			// then OR 0x1131, which is 0xfa01131 and prints as "fa01131".
			res = res << 16 | codes[i];
		}
		return Long.toHexString(res);
	}

	public String getReason()
	{
		return "TODO";
	}
}
