/*
 * Maps an action string to the CodeAction for registering or for resetting the password.
 */
package com.zenrilor.melkor.ui.account.code;

import com.zenrilor.orc.CommonConstant;

public class CodeActionFactory {

    public static CodeAction createAction(final String action) {
        // Returns null when the action is null or matches neither constant, so callers must check
        // the result.
        CodeAction codeAction = null;
        if (action != null) {
            switch (action) {
                case CommonConstant.Action.REGISTER:
                    codeAction = new RegisterAction();
                    break;
                case CommonConstant.Action.RESET_PASSWORD:
                    codeAction = new ResetPwdAction();
                    break;
                default:
                    break;
            }
        }
        return codeAction;
    }

}
