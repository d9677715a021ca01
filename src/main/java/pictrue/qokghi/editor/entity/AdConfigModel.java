package pictrue.qokghi.editor.entity;

import java.util.Map;

/**
 * The config server's answer: code 200 on success, obj the key's values, closeAd (-1 unset, 1 off)
 * and vacation.
 */
public class AdConfigModel {
    private int code;
    private Map<String, String> obj;
    /**
     * Starts at -1, the unset value, so an answer without closeAd does not read as 0.
     */
    private int closeAd = -1;
    private int vacation;

    public int getCode() {
        return code;
    }

    public Map<String, String> getObj() {
        return obj;
    }

    public int getCloseAd() {
        return closeAd;
    }

    public int getVacation() {
        return vacation;
    }
}
