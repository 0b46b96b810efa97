/*
 * Shows the end-of-game result screen and reports the score to the server. onCreate fills the
 * views from StageController's static scores, then starts a chain: the best-rank request finishes,
 * posts MSG_MY_BEST_RANK, stores myBestScore and starts rank registration. The handler compares
 * the total score with myBestScore, and a higher score gives a gold reward, a server write, a
 * congratulation dialog and an SNS prompt. Registration then shows the rank and may offer its own
 * SNS prompt, which isShowSNSPopup suppresses. The retry and ranking buttons finish this screen
 * after starting the next one.
 */
package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import zennodex.TVgame.spaceflight.communication.GetMyBestRankTask;
import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.communication.RegisterRankTask;
import zennodex.TVgame.spaceflight.communication.WriteAsyncTask;
import zennodex.TVgame.spaceflight.controller.ResourceManager;
import zennodex.TVgame.spaceflight.controller.StageController;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.ConfirmDialogFragment;
import zennodex.TVgame.spaceflight.dialog.CongratulationDialogFragment;
import zennodex.TVgame.spaceflight.dialog.WriteErrorAlertDialog;
import zennodex.TVgame.spaceflight.sns.SNSHelper;
import zennodex.TVgame.spaceflight.views.ProfileFlightView;
import zennodex.TVgame.spaceflight.views.ProfileMinimiView;

import java.util.Locale;

import kr.co.zennodex.util.PreferenceUtil;

import org.brickred.socialauth.android.SocialAuthAdapter;

/**********************************************************
 * 결과 창
 **********************************************************/
public class ResultActivity extends Activity
{
	private static final String TAG = "ResultActivity";

	/**
	 * What the handler's single case handles; handleSuccess of startMyBestRankTask posts it.
	 */
	private static final int MSG_MY_BEST_RANK = 0;

	/**
	 * Passed to showSNSDialog to choose which message is filled into the post text.
	 */
	private static final int TYPE_BEST_SCORE = 0;
	private static final int TYPE_HIGH_RANK = 1;

	private GameData gameData = GameData.getInstance();
	private SoundManager soundManager = SoundManager.getInstance();
	private TextView rankingTextView; //랭킹 표시 widget
	/**
	 * Stays -1 until registration succeeds, so startRankingActivity passes -1 if the ranking
	 * button is pressed before then.
	 */
	private int userRank = -1; //유저의 랭킹

	/**
	 * Starts at 0, so when no best-score result has been stored any positive total counts as a new
	 * record.
	 */
	private int myBestScore = 0; //내가 서버에서 등록해 놓은 최고 점수
	/**
	 * Set once the best-score SNS prompt has been offered, so registration does not open a second
	 * prompt for a top-ten rank.
	 */
	private boolean isShowSNSPopup = false; 

	/**
	 * Created on the first write failure and reused for every later one.
	 */
	private WriteErrorAlertDialog writeErrorDlg; // 쓰기 error 알림 창

	//핸들러 creation
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch(msg.what)
			{
			case MSG_MY_BEST_RANK: //개인 최고 순위 정보 수신 후 호출

				//이전 점수에 비해 점수가 높아짐. 경신한 경우
				int differ = StageController.getTotalScore() - myBestScore;
				Log.d(TAG, "Check bestscore differ=" + differ);
				if(differ > 0) 
				{
					//점수 경신 보상으로 gold 5000 추가
					GameData.save(); //Gold 값을 저장해 놓음
					gameData.setGold(gameData.getGold() + 5000);
					PreferenceUtil.writeHighScore(ResultActivity.this, true);

					// Sends the updated GameData to the server. Failures go to handleWriteError,
					// which can retry this task.
					startWriteServerTask();

					//점수 경신 축하 dialog
					showCongratulationDialog(StageController.getTotalScore(), differ);

					// Must be set before registration's success check reads it, or both SNS
					// prompts could appear.
					isShowSNSPopup = true;
					showSNSDialog(TYPE_BEST_SCORE);
				}

				break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_result);

		//-------------------
		//캐릭터 그림 보이는 부분
		//-------------------	
		setPlayerImage();

		/******************************
		 * 미니미 그림 보이는 부분
		 * 
		 ******************************/
		setMinimiImage();

		/**************************************
		 * TextView 역할. 캐릭터 오른쪽 middle 부분
		 * 
		 **************************************/
		//얼마나 날아왔나 알 수 있는 부분
		TextView distanceTextView = (TextView) findViewById(R.id.distance_textview);
		String distScoreStr = Integer.toString(StageController.getDistanceScore());
		distanceTextView.setText(distScoreStr);

		//사냥 점수
		TextView huntingTextView = (TextView) findViewById(R.id.hunting_textview);
		String huntingScoreStr = StageController.playerType == ResourceManager.PLAYER_TYPE_KAN ?
				new StringBuilder().append(StageController.getHuntingScore()).toString() :
					new StringBuilder().append(StageController.getHuntingScore()).toString();


				huntingTextView.setText(huntingScoreStr);
				ImageView huntingDoubleImgView = (ImageView) findViewById(R.id.hunting_double_imgview);
				// Only the double image depends on player type. The hunting text is the plain
				// score either way.
				if(StageController.playerType == ResourceManager.PLAYER_TYPE_KAN)
					huntingDoubleImgView.setVisibility(View.VISIBLE);
				else
					huntingDoubleImgView.setVisibility(View.INVISIBLE);

				//골드 점수
				TextView goldTextView = (TextView) findViewById(R.id.gold_textview);
				String goldScoreStr = StageController.playerType == ResourceManager.PLAYER_TYPE_ECO ?
						new StringBuilder().append(StageController.getGoldScore()).toString() :
							new StringBuilder().append(StageController.getGoldScore()).toString();


						goldTextView.setText(goldScoreStr);
						ImageView goldDoubleImgView = (ImageView) findViewById(R.id.gold_double_imgview);
						// Mirrors the hunting case, but for PLAYER_TYPE_ECO and the gold image.
						if(StageController.playerType == ResourceManager.PLAYER_TYPE_ECO)
							goldDoubleImgView.setVisibility(View.VISIBLE);
						else
							goldDoubleImgView.setVisibility(View.INVISIBLE);

						//Ranking 표시
						rankingTextView = (TextView) findViewById(R.id.rank_textview);

						//종합 결과
						TextView totalTextView = (TextView) findViewById(R.id.total_textview);
						totalTextView.setText(Integer.toString(StageController.getTotalScore()));

						Log.d(TAG, "distance score=" + StageController.getDistanceScore());
						Log.d(TAG, "hunting score=" + StageController.getHuntingScore());
						Log.d(TAG, "gold=" + StageController.getGoldScore());
						Log.d(TAG, "===========================");

						Log.d(TAG, "Gold=" + gameData.getGold());
						Log.d(TAG, "Stone=" + gameData.getStone());
						Log.d(TAG, "powershot_num=" + gameData.getPowershot());
						Log.d(TAG, "time_num=" + gameData.getTime());
						Log.d(TAG, "user_ID=" + gameData.getUserId());
						Log.d(TAG, "minimi_used=" + gameData.getCurrMinimiType());

						ImageButton retryBtn = (ImageButton) findViewById(R.id.setting_btn);
						retryBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) {

								//버튼 클릭 사운드 재생
								soundManager.play(SoundManager.SOUND_BUTTON);

								startGameActivity();
							}
						});

						ImageButton rankingBtn = (ImageButton) findViewById(R.id.ranking_btn); //ranking button
						rankingBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) {
								//사운드 재생
								soundManager.play(SoundManager.SOUND_BUTTON);

								startRankingActivity();
							}
						});

						Button backBtn = (Button) findViewById(R.id.back_btn); //back button
						backBtn.setOnClickListener(new View.OnClickListener()
						{
							@Override
							public void onClick(View v) {
								//사운드 재생
								soundManager.play(SoundManager.SOUND_BUTTON);

								finish();
							}
						});

						// Starts the server chain; rank registration runs only if this request
						// succeeds.
						startMyBestRankTask();
	}

	/***********************************************
	 * 
	 * 순위 등록 요청
	 * 
	 ***********************************************/
	private void startRegisterRankTask()
	{
		// Sends this game's score and play time and receives the rank the server assigned.
		RegisterRankTask task = new RegisterRankTask(this);

		//유저 어카운트 대입
		String gmailAccounts[] = gameData.getGmailAccounts();

		RegisterRankTask.Param param = task.getParam();
		// Uses the first registered account, so an empty account array throws
		// ArrayIndexOutOfBoundsException here.
		param.account = gmailAccounts[0];
		param.id = gameData.getUserId();
		param.score = StageController.getTotalScore();
		// Integer division drops the last digit: a playTime of 1234 is sent as 123.
		param.time = StageController.playTime / 10;

		task.setOnResult(new HttpAsyncTask.OnResult()
		{
			@Override
			public void handleSuccess() 
			{
				Log.d(TAG, "handleSuccess");

				//서버에서 반환된 랭킹 정보 저장
				userRank = task.getRank();

				//랭킹 표시
				rankingTextView.setText(Integer.toString(userRank));
				
				//10위 이내이고 SNS 창을 아직 띄우지 않은 경우에만 SNS 창 출력
				if(userRank < 11 && !isShowSNSPopup) 
				{
					showSNSDialog(TYPE_HIGH_RANK);
				}
			}
			
			@Override
			public void handleFail(int what)
			{
				Log.d(TAG, "handleFail");

				//예외처리
				Toast.makeText(ResultActivity.this, "Fail to register ranking", Toast.LENGTH_SHORT).show();
			}
		});

		task.execute();
	}

	/**
	 * Reads the player's stored best from the server; its success is the only place rank
	 * registration is started.
	 */
	private void startMyBestRankTask()
	{
		GetMyBestRankTask task = new GetMyBestRankTask(this);

		String gmailAccounts[] = gameData.getGmailAccounts();
		String userAccount = gmailAccounts[0];

		task.setAccount(userAccount);

		task.setOnResult(new HttpAsyncTask.OnResult()
		{
			@Override
			public void handleSuccess()
			{
				handler.sendEmptyMessage(MSG_MY_BEST_RANK);

				// The handler's comparison reads this field; 0 is used if it is still unset.
				myBestScore = task.getBestScore();

				Log.d(TAG, "score=" + task.getScore() + 
						", rank=" + task.getRank() + 
						", bestScore=" + task.getBestScore());

				//순위 등록 요청
				startRegisterRankTask();
			}

			@Override
			public void handleFail(int what) {
				// On failure neither the best-score check nor rank registration happens for this
				// game.
				Log.e(TAG, "Fail to retrieve my best rank");
			}
		});

		task.execute();
	}

	/**
	 * Paired with onPause so the lobby music runs only while this screen is in front.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		Log.d(TAG, "===onResume====");
		//배경 음악 시작
		soundManager.startLobbyBGM();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		Log.d(TAG, "===onPause===");
		soundManager.pauseLobbyBGM();
	}

	/**
	 * Draws the selected character at its current level. update is called after type and level are
	 * set.
	 */
	private void setPlayerImage()
	{
		ProfileFlightView flightView = (ProfileFlightView) findViewById(R.id.flight_view);
		//프로필 타입 변경
		GameData.Character character = gameData.getCharacter(gameData.getSelectedCharacter());
		flightView.setType(gameData.getSelectedCharacter());
		flightView.setLevel(character.getLevel());
		flightView.update();
	}

	/**
	 * The same view class shows both minimis. setTopPos(false) marks the lower one.
	 */
	private void setMinimiImage()
	{
		ProfileMinimiView topMinimiView = (ProfileMinimiView) findViewById(R.id.top_minimi_view);
		topMinimiView.setMinimi(gameData.findMinimi(gameData.getCurrMinimiType()));

		ProfileMinimiView botMinimiView = (ProfileMinimiView) findViewById(R.id.bot_minimi_view);
		botMinimiView.setTopPos(false);
		botMinimiView.setMinimi(gameData.findMinimi(gameData.getCurrBotMinimiType()));
	}

	/*******************************************************************************************
	 * GameActivity 시작
	 * 재시작 하는 것
	 * 재시작 버튼을 누르면 결과창 종료되고 게임 재시작
	 *******************************************************************************************/
	private void startGameActivity() 
	{
		Log.d(TAG, "===start GameActivity====");
		Intent i = new Intent(this, GameActivity.class);
		startActivity(i);

		// Finishing here keeps the result screen off the back stack once a new game starts.
		finish();
	}

	/*******************************************************************************************
	 * RankingActivity 시작
	 *******************************************************************************************/
	private void startRankingActivity()
	{	
		Intent i = new Intent(this, RankingActivity.class);
		// RankingActivity marks as selected the row whose index equals this rank and whose id is
		// the player's.
		i.putExtra(RankingActivity.EXTRA_RANK, userRank);

		startActivity(i);

		finish();
	}

	private void showCongratulationDialog(int currentScore, int difference)
	{
		CongratulationDialogFragment congratulationDialog = CongratulationDialogFragment.newInstance();
		congratulationDialog.setScore(currentScore);
		congratulationDialog.setDifference(difference);

		congratulationDialog.show(getFragmentManager(), "confratulation_dialog");

		// The sound plays together with the dialog, only on the new-record path.
		SoundManager.getInstance().play(SoundManager.SOUND_FIRECRACKER);
	}

	public void startWriteServerTask() 
	{
		WriteAsyncTask task = new WriteAsyncTask(this);

		task.setOnResult(new HttpAsyncTask.OnResult(){

			@Override
			public void handleSuccess() 
			{
				Log.d(TAG, "write success");
			}

			@Override
			public void handleFail(int what) 
			{
				Log.e(TAG, "write error");
				// Each failure of this task, including a retry started from the dialog, ends up
				// here.
				handleWriteError(what);
			}
		});

		task.execute();
	}

	public void handleWriteError(int what) 
	{
		Log.e(TAG, "write error");

		//사운드 재생
		SoundManager.getInstance().play(SoundManager.SOUND_WARNNING);

		// Default text for codes not listed below. RS_UPDATE_ERROR maps to the same text
		// explicitly.
		int resID = R.string.write_server_error;

		switch(what)
		{
		// HTTP and IO failures share the network message.
		case HttpAsyncTask.RS_HTTP_ERROR:
		case HttpAsyncTask.RS_IO_ERROR:
			resID = R.string.write_network_error;
			break;
		case HttpAsyncTask.RS_UPDATE_ERROR:
			resID = R.string.write_server_error;
			break;
		}

		// The dialog and its listener are built once. Later errors reuse that same instance with
		// their own resID.
		if(writeErrorDlg == null)
		{
			//ALERT DIALOG WINDOW
			writeErrorDlg = WriteErrorAlertDialog.newInstance(resID);
			writeErrorDlg.setOnDialogResultListener(new WriteErrorAlertDialog.OnDialogResultListener(){
				@Override
				public void onPositiveResult() {
					// Retrying starts a fresh write task, whose own failure shows this same dialog
					// again.
					startWriteServerTask();
				}

				@Override
				public void onNegativeResult() {
					Toast.makeText(ResultActivity.this , R.string.fail_to_save, Toast.LENGTH_LONG).show();

					// Dropping the write puts the local GameData back to its state from before the
					// reward.
					GameData.restore(); //저장된 정보로 다시 복구
				}
			});
		}

		// The message is set on every call, because a reused dialog would otherwise keep the text
		// from its first error.
		writeErrorDlg.setMessageText(resID);
		writeErrorDlg.show(getFragmentManager(), null);
	}
	
	/**
	 * Offers an editable post only when Facebook or Twitter is logged in; otherwise nothing is
	 * shown.
	 */
	private void showSNSDialog(int type)
	{
		//Facebook 또는 Twitter 로그인 했을 때만 sns 창 출력
		if(MainActivity.isFacebookLogin || MainActivity.isTwitterLogin)
		{
			SoundManager.getInstance().play(SoundManager.SOUND_POPUP_SUCCESS);

			final ConfirmDialogFragment snsDialog = ConfirmDialogFragment.newInstance();
			snsDialog.setType(ConfirmDialogFragment.TYPE_EDIT_OKCANCEL);

			//SNS 로그인별 title 설정
			if(MainActivity.isFacebookLogin && MainActivity.isTwitterLogin)
				snsDialog.setMessageText(R.string.post_facebook_and_twitter);
			else if(MainActivity.isFacebookLogin)
				snsDialog.setMessageText(R.string.post_facebook);
			else 
				snsDialog.setMessageText(R.string.post_twitter);

			//타입에 따라 SNS 메시지 설정
			if(type == TYPE_BEST_SCORE)
			{
				// Formats the user id and total score into the best-score string.
				String msg = String.format(getString(R.string.sns_best_score), gameData.getUserId(), StageController.getTotalScore());
				snsDialog.setEditStr(msg);
			}
			else
			{
				//한국어 문자열에는 순위 인자를 두 번 전달
				String langCode = Locale.getDefault().getLanguage();
				Log.d(TAG, "diplayLanguage=" + langCode);

				String msg;
				// The Korean high-rank string takes the rank argument twice, so both values are
				// passed. Other languages get it once.
				if(langCode.equals("ko")) //한국어
					msg = String.format(getString(R.string.sns_high_rank), gameData.getUserId(), userRank, userRank);
				else
					msg = String.format(getString(R.string.sns_high_rank), gameData.getUserId(), userRank);

				snsDialog.setEditStr(msg);
			}
			
			snsDialog.setOnDialogResultListener(new ConfirmDialogFragment.OnDialogResultListener() 
			{
				@Override
				public void onPositiveResult() //글을 post한 경우
				{
					SNSHelper helper = SNSHelper.getInstance(ResultActivity.this);

					// Posts the edited text to each logged-in service in turn, so with both logged
					// in it is posted twice.
					if(MainActivity.isFacebookLogin)
						helper.post(snsDialog.getEditStr(), SocialAuthAdapter.Provider.FACEBOOK);

					if(MainActivity.isTwitterLogin)
						helper.post(snsDialog.getEditStr(), SocialAuthAdapter.Provider.TWITTER);
				}

				@Override
				public void onNegativeResult() {} //글을 post하지 않은 경우
			});

			snsDialog.show(getFragmentManager(), null);
		}
	}
}
