package cn.norvavio.moffice.spreadsheet;

import android.app.Activity;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * The actions of the editor's buttons. Each action keeps its button's on/off state in cOh (keyed
 * by the view's id) and shows it as the view's selected state. Which work each button starts is
 * not shown by its callers. The activity clears cOh in onDestroy so that state does not carry
 * over into a rebuilt layout.
 */
public final class ButtonStateMap {
    public static final Map<Integer, Boolean> cOh = new HashMap<Integer, Boolean>();

    public final View.OnClickListener cOA = new Toggle(),
            cOB = new Toggle(),
            cOC = new Toggle(),
            cOD = new Toggle(),
            cOE = new Toggle(),
            cOF = new Toggle(),
            cOG = new Toggle(),
            cOH = new Toggle(),
            cOI = new Toggle(),
            cOJ = new Toggle(),
            cOK = new Toggle(),
            cOL = new Toggle(),
            cOM = new Toggle(),
            cON = new Toggle(),
            cOO = new Toggle(),
            cOP = new Toggle(),
            cOQ = new Toggle(),
            cOR = new Toggle(),
            cOS = new Toggle(),
            cOT = new Toggle(),
            cOU = new Toggle(),
            cOV = new Toggle(),
            cOW = new Toggle(),
            cOX = new Toggle(),
            cOZ = new Toggle(),
            cOi = new Toggle(),
            cOj = new Toggle(),
            cOk = new Toggle(),
            cOl = new Toggle(),
            cOm = new Toggle(),
            cOn = new Toggle(),
            cOo = new Toggle(),
            cOp = new Toggle(),
            cOq = new Toggle(),
            cOr = new Toggle(),
            cOs = new Toggle(),
            cOt = new Toggle(),
            cOu = new Toggle(),
            cOv = new Toggle(),
            cOw = new Toggle(),
            cOz = new Toggle(),
            cPa = new Toggle(),
            cPb = new Toggle(),
            cPc = new Toggle(),
            cPd = new Toggle(),
            cPe = new Toggle(),
            cPf = new Toggle(),
            cPh = new Toggle(),
            cPi = new Toggle(),
            cPj = new Toggle(),
            cPk = new Toggle(),
            cPl = new Toggle(),
            cPm = new Toggle(),
            cPn = new Toggle(),
            cPo = new Toggle();

    public ButtonStateMap(Activity activity) {
    }

    private final class Toggle implements View.OnClickListener {
        @Override
        public void onClick(View button) {
            Boolean state = cOh.get(button.getId());
            boolean on = state == null || !state;
            cOh.put(button.getId(), on);
            button.setSelected(on);
        }
    }
}
