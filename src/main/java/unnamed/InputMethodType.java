/*
 * Lists the input method apps this code can tell apart and picks one from the device's default
 * input method. detect reads the DEFAULT_INPUT_METHOD secure setting through the view's context.
 * It then compares the start of that id with a fixed set of package prefixes and falls back to
 * InputMethodType_unknown.
 */
package unnamed;

import android.provider.Settings;
import android.view.View;

public enum InputMethodType {
	InputMethodType_unknown,
	InputMethodType_swype,
	InputMethodType_gokeyboard,
	InputMethodType_swiftKey,
	InputMethodType_atok,
	InputMethodType_nfx,
	InputMethodType_googlejapanese,
	InputMethodType_baiduinput,
	InputMethodType_baidupadinput,
	InputMethodType_sogouinput,
	InputMethodType_iflytek,
	InputMethodType_simeji,
	InputMethodType_motorola,
	InputMethodType_hangulkeyboard,
	InputMethodType_diopencn,
	InputMethodType_samsung,
	InputMethodType_atokmobile,
	InputMethodType_googlekorean,
	InputMethodType_sonyericsson,
	InputMethodType_huawei,
	InputMethodType_meizu,
	InputMethodType_smartkeyboard,
	InputMethodType_qqpinyin,
	InputMethodType_chubao,
	InputMethodType_lime,
	InputMethodType_googlelatin,
	InputMethodType_slideit,
	InputMethodType_aitype,
	InputMethodType_scutgpen,
	InputMethodType_openwnneasy,
	InputMethodType_perfect,
	InputMethodType_more,
	InputMethodType_googlepinyin,
	InputMethodType_multiling;

	/**
	 * Returns InputMethodType_unknown for a null view, a missing setting, or an id that matches no
	 * prefix. The setting holds a flattened component name that begins with the package, so a
	 * prefix test on the whole string is in effect a test on the package. The test is
	 * case-sensitive. For example, an id like org.example.keys/.Ime matches no branch and gives
	 * unknown.
	 */
	public static InputMethodType detect(View view) {
		// Without a view there is no Context to reach the content resolver.
		if (view == null) {
			return InputMethodType_unknown;
		}
		String id = Settings.Secure.getString(view.getContext().getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD);
		// Settings.Secure.getString returns null when the setting is absent.
		if (id == null) {
			return InputMethodType_unknown;
		}

		// None of these prefixes begins another, so the order of the checks never changes the
		// result. One value can have several prefixes, as this first branch shows.
		if (id.startsWith("com.swype.android.inputmethod") || id.startsWith("com.nuance.swype.input") || id.startsWith("com.nuance.swype.beta")) {
			return InputMethodType_swype;
		} else if (id.startsWith("com.jb.gokeyboard")) {
			return InputMethodType_gokeyboard;
		} else if (id.startsWith("com.touchtype.swiftkey")) {
			return InputMethodType_swiftKey;
		} else if (id.startsWith("com.justsystems.atokmobile.service")) {
			return InputMethodType_atok;
		} else if (id.startsWith("com.sony.nfx.inputmethod")) {
			return InputMethodType_nfx;
		} else if (id.startsWith("com.google.android.inputmethod.japanese")) {
			return InputMethodType_googlejapanese;
		} else if (id.startsWith("com.baidu.input")) {
			return InputMethodType_baiduinput;
		} else if (id.startsWith("com.baidu.padinput")) {
			return InputMethodType_baidupadinput;
		} else if (id.startsWith("com.sohu.inputmethod.sogou")) {
			return InputMethodType_sogouinput;
		} else if (id.startsWith("com.iflytek.inputmethod")) {
			return InputMethodType_iflytek;
		} else if (id.startsWith("com.adamrocker.android.input.simeji")) {
			return InputMethodType_simeji;
		} else if (id.startsWith("com.motorola.inputmethod.entry")) {
			return InputMethodType_motorola;
		} else if (id.startsWith("com.socialnmobile.hangulkeyboard")) {
			return InputMethodType_hangulkeyboard;
		} else if (id.startsWith("com.diotek.ime.diopencn")) {
			return InputMethodType_diopencn;
		} else if (id.startsWith("com.samsung.inputmethod")) {
			return InputMethodType_samsung;
		} else if (id.startsWith("com.justsystems.atokmobile.tv.service")) {
			return InputMethodType_atokmobile;
		} else if (id.startsWith("com.google.android.inputmethod.korean")) {
			return InputMethodType_googlekorean;
		} else if (id.startsWith("com.sonyericsson.textinput.chinese")) {
			return InputMethodType_sonyericsson;
		} else if (id.startsWith("com.huawei.inputmethod.hwpal")) {
			return InputMethodType_huawei;
		} else if (id.startsWith("com.meizu.input")) {
			return InputMethodType_meizu;
		} else if (id.startsWith("net.cdeguet.smartkeyboard")) {
			return InputMethodType_smartkeyboard;
		} else if (id.startsWith("com.cootek.smartinput")) {
			return InputMethodType_chubao;
		} else if (id.startsWith("com.tencent.qqpinyin")) {
			return InputMethodType_qqpinyin;
		} else if (id.startsWith("net.toload.main")) {
			return InputMethodType_lime;
		} else if (id.startsWith("com.google.android.inputmethod.latin")) {
			return InputMethodType_googlelatin;
		} else if (id.startsWith("com.dasur.slideit.vt.lite")) {
			return InputMethodType_slideit;
		} else if (id.startsWith("com.aitype.android")) {
			return InputMethodType_aitype;
		} else if (id.startsWith("net.hciilab.scutgPen.IME")) {
			return InputMethodType_scutgpen;
		} else if (id.startsWith("jp.ne.neko.freewing")) {
			return InputMethodType_openwnneasy;
		} else if (id.startsWith("free.inputmethod.latin.perfectkeyboard")) {
			return InputMethodType_perfect;
		} else if (id.startsWith("com.insyde.ime")) {
			return InputMethodType_more;
		} else if (id.startsWith("com.google.android.inputmethod.pinyin")) {
			return InputMethodType_googlepinyin;
		} else if (id.startsWith("com.klye.ime.latin")) {
			return InputMethodType_multiling;
		} else {
			return InputMethodType_unknown;
		}
	}
}
