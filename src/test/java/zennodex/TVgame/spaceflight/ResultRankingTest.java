/*
 * Robolectric tests of the result and ranking screens against the game and rank servers over HTTP.
 * signIn gives a fresh GameData with an account, store writes rank records directly, and play sets
 * the StageController statics and builds ResultActivity. Play then waits until the rank is shown
 * and no progress dialog remains. Records stay on the server across tests, so each test picks
 * scores whose ranks it can predict.
 */
package zennodex.TVgame.spaceflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import kr.co.zennodex.util.PreferenceUtil;
import zennodex.TVgame.spaceflight.adapter.MyRankData;
import zennodex.TVgame.spaceflight.adapter.RankData;
import zennodex.TVgame.spaceflight.communication.GetGlobalRankTask;
import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;
import zennodex.TVgame.spaceflight.dialog.ProgressDialogFragment;
import zennodex.TVgame.spaceflight.views.ImageNumberTextView;

/** After a game the score is registered and ranked on the game server; the ranking screen shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultRankingTest {

	/**
	 * The GameData singleton of the current test; signIn replaces it.
	 */
	private GameData data;

	/** A signed-in player with an account on the game server, which keeps other tests' records. */
	private void signIn(String gmail, String id) throws Exception {
		Phone.prepare();
		// Destroying before getInstance gives a new instance, so gold and accounts from an earlier
		// test don't carry over.
		GameData.destroy();
		data = GameData.getInstance();
		data.getGmailAccounts()[0] = gmail;
		data.setUserId(id);
		post("http://game-api.example/AirBirds/addUserInfoV2.php", "gmail_0", gmail, "user_id", id);
	}

	/** A game stored the way RegisterRankTask stores it. */
	private static void store(String account, String id, int score) throws Exception {
		// DATE is today as yyyyMMdd, so the record counts for the current month; RUN_TIME is a
		// fixed 60.
		post("http://rank-api.example/AirBirdsMobileV2/PUT_MYRANK.php", "ACCOUNT", account, "ID", id,
				"SCORE", Integer.toString(score), "RUN_TIME", "60",
				"DATE", new SimpleDateFormat("yyyyMMdd").format(new Date()), "COUNTRY", "US");
	}

	private static void post(String url, String... form) throws Exception {
		StringBuilder body = new StringBuilder();
		// form holds name and value pairs, so its length must be even; only values are
		// URL-encoded.
		for (int i = 0; i < form.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(form[i]).append('=').append(URLEncoder.encode(form[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// Any status but 200 fails the test; the response body is then closed unread.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	/** The result screen of a game that ended with these scores, once its server work is done. */
	private static ResultActivity play(int distanceScore, int hunting, int gold) {
		// distance is set to twice distanceScore; the totals these tests expect equal
		// distanceScore + hunting + gold, e.g. 2000000 + 1500000 + 500000 = 4000000.
		StageController.distance = distanceScore * 2;
		StageController.huntingScore = hunting;
		StageController.gold = gold;
		ResultActivity result = Robolectric.buildActivity(ResultActivity.class).setup().get();
		// Up to 20 s for the register and rank requests and their progress dialogs.
		assertTrue(Phone.idleUntil(() -> !text(result, R.id.rank_textview).isEmpty() && !busy(result), 20000));
		return result;
	}

	private static boolean busy(Activity a) {
		for (Fragment f : a.getFragmentManager().getFragments()) {
			if (f instanceof ProgressDialogFragment) {
				return true;
			}
		}
		return false;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void resultShowsServerRankAndRewardsOnlyABetterScore() throws Exception {
		// far above the other tests' scores, so the ranks are known
		signIn("ace@gmail.example", "ace");
		// 5000000 ranks above both games, so the 4000000 game is 2nd and the later 3500000 game
		// 3rd.
		store("rival@gmail.example", "rival", 5000000);
		int gold = data.getGold();

		ResultActivity first = play(2000000, 1500000, 500000);
		assertEquals("4000000", text(first, R.id.total_textview));
		assertEquals("2", text(first, R.id.rank_textview));
		DialogFragment popup = (DialogFragment) first.getFragmentManager().findFragmentByTag("confratulation_dialog");
		assertNotNull(popup);
		assertEquals("4000000", ((TextView) popup.getView().findViewById(R.id.score_textview)).getText().toString());
		// A better score pays 5000 gold; the second, lower game leaves gold unchanged.
		assertEquals(gold + 5000, data.getGold());
		assertTrue(PreferenceUtil.readHighScore(first));
		Phone.screenshot(first, "result-congratulation");
		ImageNumberTextView differ = (ImageNumberTextView) popup.getView().findViewById(R.id.differ_view);
		// A one-digit number must build exactly one digit view.
		differ.setNumber(7);
		assertEquals(1, ((ViewGroup) differ.findViewById(R.id.number_layout)).getChildCount());
		View burst = popup.getView().findViewById(R.id.firecracker_imgview_01);
		// Waiting for the firecracker to go away and then show again catches it in the middle of a
		// burst.
		assertTrue(Phone.idleUntil(() -> burst.getVisibility() != View.VISIBLE, 5000));
		assertTrue(Phone.idleUntil(() -> burst.getVisibility() == View.VISIBLE, 5000));
		popup.getView().findViewById(R.id.ok_btn).performClick(); // while this firecracker bursts
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Hidden by hand; 3 s later it must still be GONE, so nothing scheduled before OK shows it
		// again.
		burst.setVisibility(View.GONE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(View.GONE, burst.getVisibility()); // no firecracker replays after OK

		ResultActivity second = play(2000000, 1000000, 500000);
		assertEquals("3500000", text(second, R.id.total_textview));
		assertEquals("3", text(second, R.id.rank_textview));
		assertNull(second.getFragmentManager().findFragmentByTag("confratulation_dialog"));
		assertEquals(gold + 5000, data.getGold());
		Phone.screenshot(second, "result");
	}

	@Test
	public void rankingOpensAgainAndAgainAndItsListChangesOnlyWithANotification() throws Exception {
		signIn("again@gmail.example", "again");
		// 110 records scored 17 to 1107, all ending in 7.
		for (int i = 1; i <= 110; i++) {
			store("a" + i + "@gmail.example", "a" + i, i * 10 + 7); // no tie with the other tests' scores
		}
		for (int n = 0; n < 25; n++) {
			ActivityController<RankingActivity> c = Robolectric.buildActivity(RankingActivity.class).setup();
			ListView global = (ListView) c.get().findViewById(R.id.rank_listview);
			assertTrue(Phone.idleUntil(() -> global.getCount() == 100 && !busy(c.get()), 20000));
			// Count last announced by a notification, starting at the 100 rows already shown.
			int[] notified = { 100 };
			global.getAdapter().registerDataSetObserver(new DataSetObserver() {
				@Override
				public void onChanged() {
					notified[0] = global.getAdapter().getCount();
				}
			});
			// the next page loads while the main thread goes on with the shown one: what the list
			// shows changes only with a notification, as ListView requires
			c.get().findViewById(R.id.right_btn).performClick();
			// For 300 ms while the next page loads, the adapter's count must equal the last
			// notified count.
			for (long end = System.currentTimeMillis() + 300; System.currentTimeMillis() < end; ) {
				assertEquals(notified[0], global.getAdapter().getCount());
			}
			// The second page starts at rank 101.
			assertTrue(Phone.idleUntil(() -> ((RankData) global.getItemAtPosition(0)).getIndex() == 101 && !busy(c.get()), 20000));
			// Each of the 25 rounds destroys its screen before the next opens.
			c.pause().stop().destroy();
		}
	}

	@Test
	public void rankingPagesGlobalListShowsOwnRecordsAndHighlightsPlayersRow() throws Exception {
		signIn("pilot@gmail.example", "pilot");
		// 120 records scored 13 to 1213, ending in 3, plus an earlier 600 by the player; the new
		// game totals 400 + 300 + 105 = 805.
		for (int i = 1; i <= 120; i++) {
			store("p" + i + "@gmail.example", "p" + i, i * 10 + 3);
		}
		store("pilot@gmail.example", "pilot", 600);
		ResultActivity result = play(400, 300, 105);
		int rank = Integer.parseInt(text(result, R.id.rank_textview));

		result.findViewById(R.id.ranking_btn).performClick();
		Intent next = shadowOf(result).getNextStartedActivity();
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class, next).setup().get();
		ListView global = (ListView) ranking.findViewById(R.id.rank_listview);
		assertTrue(Phone.idleUntil(() -> global.getCount() == 100 && !busy(ranking), 20000));
		assertEquals("805", text(ranking, R.id.month_best_score_tv));
		assertEquals(Integer.toString(rank), text(ranking, R.id.month_best_rank_tv));
		assertEquals("805", text(ranking, R.id.best_score_tv));
		// only the player's row, at the rank the game registered, is highlighted
		RankData selected = null;
		// Exactly one row may be selected, and it must be the player's at the rank from the result
		// screen.
		for (int i = 0; i < global.getCount(); i++) {
			RankData row = (RankData) global.getItemAtPosition(i);
			if (row.isSelected()) {
				assertNull(selected);
				selected = row;
			}
		}
		assertEquals("pilot", selected.getId());
		assertEquals(rank, selected.getIndex());
		// On the first page only the next-page button shows.
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.right_btn).getVisibility());
		assertEquals(View.INVISIBLE, ranking.findViewById(R.id.left_btn).getVisibility());
		// Scrolls so the highlighted row is in view for the screenshot.
		global.setSelection(Math.max(0, rank - 3));
		Phone.idleUntil(() -> false, 200);
		Phone.screenshot(ranking, "ranking-global");

		ranking.findViewById(R.id.right_btn).performClick();
		assertTrue(Phone.idleUntil(() -> ((RankData) global.getItemAtPosition(0)).getIndex() == 101 && !busy(ranking), 20000));
		assertEquals(View.VISIBLE, ranking.findViewById(R.id.left_btn).getVisibility());

		ranking.findViewById(R.id.myrank_btn).performClick();
		ListView mine = (ListView) ranking.findViewById(R.id.myrank_listview);
		// The player's own records, best first: 805 from play, then 600.
		assertTrue(Phone.idleUntil(() -> mine.getCount() == 2 && !busy(ranking), 20000));
		MyRankData best = (MyRankData) mine.getItemAtPosition(0);
		assertEquals(805, best.getScore());
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), best.getDate());
		assertEquals(600, ((MyRankData) mine.getItemAtPosition(1)).getScore());
		// Showing own records hides the global list.
		assertFalse(ranking.findViewById(R.id.global_rank_layout).isShown());
		Phone.screenshot(ranking, "ranking-mine");
	}

	@Test
	public void aGlobalPagePastTheLastRankFailsAndSaysNoData() throws Exception {
		signIn("empty@gmail.example", "empty");
		RankingActivity ranking = Robolectric.buildActivity(RankingActivity.class).setup().get();
		assertTrue(Phone.idleUntil(() -> !busy(ranking), 20000));
		// A task built directly for ranks 1000001 to 1000100, beyond any stored record.
		GetGlobalRankTask task = new GetGlobalRankTask(ranking);
		task.setRankArrList(new ArrayList<RankData>());
		task.setStartRank(1000001);
		task.setEndRank(1000100);
		// -1 while pending, 0 on success, 1 on failure.
		int[] failed = { -1 };
		task.setOnResult(new HttpAsyncTask.OnResult() {
			@Override
			public void handleSuccess() {
				failed[0] = 0;
			}

			@Override
			public void handleFail(int code) {
				failed[0] = 1;
			}
		});
		task.execute();
		assertTrue(Phone.idleUntil(() -> failed[0] >= 0 && !busy(ranking), 20000));
		assertEquals(1, failed[0]);
		boolean said = false;
		// The failure must also show a MessageDialogFragment.
		for (Fragment f : ranking.getFragmentManager().getFragments()) {
			said |= f instanceof MessageDialogFragment;
		}
		assertTrue(said);
	}
}
