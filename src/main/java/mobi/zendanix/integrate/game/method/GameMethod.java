/*
 * A singleton entry point: getInstance builds one GameMethod through the private constructor,
 * stores it in the inherited instance field and returns it on every later call.
 */
package mobi.zendanix.integrate.game.method;

import android.content.Context;

import mobi.zendanix.integrate.game.DefaultGameMethod;

/**
 * 壳子方式。
 *
 */
public class GameMethod extends ProxyGameMethod {

    private GameMethod(Context context) {

        super(context);
    }

    public static DefaultGameMethod getInstance(Context context) {

        if (instance == null) {
            instance = new GameMethod(context);
        }

        return instance;
    }
}
