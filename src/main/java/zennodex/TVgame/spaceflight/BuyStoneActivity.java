package zennodex.TVgame.spaceflight;

import android.app.Activity;

public class BuyStoneActivity extends Activity {
}
