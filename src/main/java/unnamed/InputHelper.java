package unnamed;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen measures, the soft keyboard, and e-mail address completion for the login fields.
 */
public final class InputHelper {
	private static final String[] MAIL_DOMAINS = { "gmail.com", "yahoo.com", "hotmail.com",
			"outlook.com", "aol.com", "icloud.com", "live.com", "msn.com" };

	private InputHelper() {
	}

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	public static int getScreenWidth(Context context) {
		return metrics(context).widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return metrics(context).heightPixels;
	}

	public static float getDensity(Context context) {
		return metrics(context).density;
	}

	/** The screen size class: 1 small, 2 normal, 3 large, 4 extra large. */
	public static int getScreenSize(Context context) {
		return context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static int getScreenSizeClass(Context context) {
		return getScreenSize(context);
	}

	public static boolean isLargeScreen(Context context) {
		return getScreenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** True while the screen is in landscape orientation. */
	public static boolean isLandscape(Context context) {
		return context.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
	}

	public static void hideSoftInput(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void showSoftInput(View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	/** A panel or field that is shown clears the keyboard of the one before it. */
	public static void prepare(View view) {
		hideSoftInput(view);
	}

	public static void init(View view) {
		hideSoftInput(view);
	}

	public static void initEditText(View view) {
		hideSoftInput(view);
	}

	/** Makes the field take focus by touch and opens the keyboard on it once it has focus. */
	public static void prepareInput(final View view) {
		view.setFocusableInTouchMode(true);
		view.post(new Runnable() {
			@Override
			public void run() {
				showSoftInput(view);
			}
		});
	}

	/**
	 * Completions for a typed e-mail address: the device's accounts that start with it, then the
	 * common mail domains after its '@'. Null when there is none.
	 */
	public static String[] findMatches(Context context, String typed) {
		if (typed == null || typed.length() == 0) {
			return null;
		}
		List<String> matches = new ArrayList<String>();
		try {
			for (Account account : AccountManager.get(context).getAccounts()) {
				if (account.name.contains("@") && account.name.startsWith(typed)
						&& !matches.contains(account.name)) {
					matches.add(account.name);
				}
			}
		} catch (RuntimeException e) {
			// No permission to read the accounts: domains alone.
		}
		int at = typed.indexOf('@');
		if (at > 0) {
			String user = typed.substring(0, at + 1);
			String domainPart = typed.substring(at + 1);
			for (String domain : MAIL_DOMAINS) {
				String address = user + domain;
				if (domain.startsWith(domainPart) && !domain.equals(domainPart)
						&& !matches.contains(address)) {
					matches.add(address);
				}
			}
		}
		return matches.isEmpty() ? null : matches.toArray(new String[matches.size()]);
	}

	public static String[] getAutoCompleteItems(Context context, String typed) {
		return findMatches(context, typed);
	}

	public static String[] getEmailSuggestions(Context context, String typed) {
		return findMatches(context, typed);
	}
}
