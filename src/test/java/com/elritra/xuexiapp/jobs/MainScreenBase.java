package com.elritra.xuexiapp.jobs;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elritra.xuexiapp.AppTestBase;
import com.elritra.xuexiapp.R;
import com.elritra.xuexiapp.ui.activity.main.MainActivity;
import com.elritra.xuexiapp.ui.dialog.PayConfimDialog;
import com.google.gson.JsonElement;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

/** The main screen for a login, the learn page's categories, list rows found by their text, and the purchase dialog. */
abstract class MainScreenBase extends AppTestBase {
    protected MainActivity main;

    /** Logs in, starts the main screen and returns the user's id. */
    protected int startMain(String phone) {
        int id = loginAs(phone, "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return id;
    }

    /** The learn report's count for the user: the items of that kind the server has in the user's history. */
    protected static int reported(int userId, String typename) {
        for (JsonElement report : call("api/index", "id", userId).getAsJsonObject("data").getAsJsonArray("reports")) {
            if (report.getAsJsonObject().get("typename").getAsString().equals(typename)) {
                return report.getAsJsonObject().get("quantity").getAsInt();
            }
        }
        return -1;
    }

    /** Taps the learn page's category of that name and returns the screen it opens on R.id.main. */
    protected <T extends Fragment> T openCategory(String name, Class<T> type) {
        row(main.findViewById(R.id.recycler_learn_moudle), name).performClick();
        waitFor(() -> type.isInstance(top()));
        return type.cast(top());
    }

    protected Fragment top() {
        return main.getSupportFragmentManager().findFragmentById(R.id.main);
    }

    /** Waits for the list row under root that shows this text. */
    protected static View row(View root, String text) {
        View[] found = new View[1];
        waitFor(() -> (found[0] = withText(root, text)) != null);
        View v = found[0];
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    protected static View withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void assertPayDialog(String goodName, int price) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayConfimDialog && ShadowDialog.getLatestDialog().isShowing());
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(goodName, text(dialog, R.id.id_dialog_goodname));
        assertEquals(String.valueOf(price), text(dialog, R.id.id_dialog_goodprice));
    }
}
