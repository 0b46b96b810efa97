package zennodex.TVgame.spaceflight;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import zennodex.TVgame.spaceflight.adapter.MyRankData;
import zennodex.TVgame.spaceflight.adapter.MyRankingListViewAdapter;
import zennodex.TVgame.spaceflight.adapter.RankData;
import zennodex.TVgame.spaceflight.adapter.RankingListViewAdapter;
import zennodex.TVgame.spaceflight.communication.GetGlobalRankTask;
import zennodex.TVgame.spaceflight.communication.GetMyBestRankTask;
import zennodex.TVgame.spaceflight.communication.GetMyRankTask;
import zennodex.TVgame.spaceflight.communication.HttpAsyncTask;
import zennodex.TVgame.spaceflight.data.GameData;
import zennodex.TVgame.spaceflight.dialog.MessageDialogFragment;

import java.util.ArrayList;

/********************************************
* 순위 화면 Activity
********************************************/
public class RankingActivity extends Activity
{
	/**
	 * Without a valid rank extra, userRank stays at -1.
	 */
	private static final String TAG = "RankingActivity";
	public static final String EXTRA_RANK = "extra_rank";

	private static final int MSG_MY_RANK = 0;
	private static final int MSG_GLOBAL_RANK = 1;
	private static final int MSG_MY_BEST_RANK = 2;

	private RankingListViewAdapter rankListAdapter; //전체 순위 보기 아답터
	private MyRankingListViewAdapter myRankListAdapter; // 개인 순위 보기 아답터
	private ListView myRankListView; //개인 순위 List View
	private ListView rankListView; // 전체 순위 List View

	private TextView monthBestScoreView; //이번 달 최고 점수
	private TextView monthBestRankingView; //이번 달 최고 순위
	private TextView bestScoreView; //AllTime Best 점수 표시

	private Button leftBtn;
	private Button rightBtn;
	private ToggleButton myRankBtn;
	private ToggleButton globalBtn;

	private ViewGroup myRankViewGroup;
	private ViewGroup globalViewGroup;

	private final int RANK_GLOBAL = 0;
	private final int RANK_MY = 1;
	/**
	 * Page size for the global list. Page n covers ranks n*100+1 to (n+1)*100.
	 */
	private final int RANK_VIEW_COUNT = 100; //전체 순위 보기 구역에서에서 한번에 표시할 수 있는 점수의 수

	private SoundManager soundManager = SoundManager.getInstance();
	private ArrayList<RankData> rankArrList = new ArrayList<RankData>(); //전체 순위 정보 List
	private ArrayList<MyRankData> myRankArrList = new ArrayList<MyRankData>(); //개인 순위 정보 상위 list
	private GameData gameData = GameData.getInstance();

	private int userRank = -1;
	private int score;
	private int rank;
	private int bestScore;
	private int currGlobalPage = 0; //현재 전세계 순위 보기 페이지

	//핸들러 creation
	private Handler handler = new Handler()
	{
		// This handler is created with the activity, so it runs on the thread that created it.
		// Views are updated only here, after a task posts a message.
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);

			switch(msg.what)
			{
			case MSG_MY_RANK: //개인 순위 정보 수신 후 호출
				// The task filled a list of its own; the adapter's list takes its rows here, on the
				// main thread, right before the adapter is told.
				myRankArrList.clear();
				myRankArrList.addAll((ArrayList<MyRankData>) msg.obj);
				myRankListAdapter.notifyDataSetChanged(); //뷰 업데이트

				//표시할 데이터가 없으면 안내 창 출력
				if(myRankArrList.size() <= 0)
					showNoDataDialog(); //데이터 없음 안내
				break;
			case MSG_GLOBAL_RANK: //전체 순위 정보 수신 후 호출
				rankArrList.clear();
				rankArrList.addAll((ArrayList<RankData>) msg.obj);
				// The player's own row: the one at the rank this game registered, under the player's id.
				for(RankData data : rankArrList)
					data.setSelected(data.getIndex() == userRank && gameData.getUserId().equals(data.getId()));
				// If a page has fewer than RANK_VIEW_COUNT rows, it is treated as the last page
				// and the right button is hidden. A page with exactly 100 rows keeps the button,
				// even if no next page exists.
				rankListAdapter.notifyDataSetChanged(); //뷰 업데이트

				//순위 보기 버튼 기능 설정
				if(rankArrList.size() < RANK_VIEW_COUNT) //다음 페이지가 없으면
					rightBtn.setVisibility(View.INVISIBLE); //버튼 출력되지 않음
				break;
			case MSG_MY_BEST_RANK: //개인 최고 순위 정보 수신 후 호출
				//모든 정보에 대한 표시
				monthBestScoreView.setText(Integer.toString(score)); //이번 달 최고 점수
				monthBestRankingView.setText(Integer.toString(rank)); //이번 달 최고 순위
				bestScoreView.setText(Integer.toString(bestScore)); //AllTime Best 점수
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_ranking);

		// Defaults to -1 when the caller passes no rank.
		userRank = getIntent().getIntExtra(EXTRA_RANK, -1);

		myRankListAdapter = new MyRankingListViewAdapter(this, R.layout.my_ranking_list_row, myRankArrList);
		myRankListView = (ListView) findViewById(R.id.myrank_listview);
		myRankListView.setAdapter(myRankListAdapter);

		rankListAdapter = new RankingListViewAdapter(this, R.layout.ranking_list_row, rankArrList);
		rankListView = (ListView) findViewById(R.id.rank_listview);
		rankListView.setAdapter(rankListAdapter);

		monthBestScoreView = (TextView) findViewById(R.id.month_best_score_tv);
		monthBestRankingView = (TextView) findViewById(R.id.month_best_rank_tv);
		bestScoreView = (TextView) findViewById(R.id.best_score_tv);

		myRankViewGroup = (ViewGroup) findViewById(R.id.my_rank_layout);
		globalViewGroup = (ViewGroup) findViewById(R.id.global_rank_layout);

		myRankBtn = (ToggleButton) findViewById(R.id.myrank_btn);
		myRankBtn.setOnClickListener(new View.OnClickListener()
		{	
			@Override
			public void onClick(View v) {
				//사운드 재생
				soundManager.play(SoundManager.SOUND_BUTTON);

				// Each switch to the personal view sends a new request. Nothing is cached.
				updateLayout(RANK_MY);
			}
		});
		globalBtn = (ToggleButton) findViewById(R.id.global_rank_btn);
		globalBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//사운드 재생
				soundManager.play(SoundManager.SOUND_BUTTON);

				updateLayout(RANK_GLOBAL);
			}
		});

		leftBtn = (Button) findViewById(R.id.left_btn); //left button
		leftBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//사운드 재생
				soundManager.play(SoundManager.SOUND_BUTTON);

				// On page 0 this drops to -1 and is clamped back to 0 without reloading. The
				// button is also hidden on page 0.
				currGlobalPage--; //페이지 설정

				//Index 주어진 범위 제한
				if(currGlobalPage < 0)
					currGlobalPage = 0;
				else
					updateLayout(RANK_GLOBAL); //layout 업데이트
			}

		});
		rightBtn = (Button) findViewById(R.id.right_btn);
		rightBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) {
				//사운드 재생
				soundManager.play(SoundManager.SOUND_BUTTON);

				// There is no upper limit here. Paging stops only because MSG_GLOBAL_RANK hides
				// this button after a short page.
				currGlobalPage++; //페이지 설정
				updateLayout(RANK_GLOBAL); //레이어 업데이트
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

		// The global list is not requested here. It is loaded only after the best-rank request
		// succeeds (see updateLayout in its callback). If that request fails, the list stays empty
		// until a button is pressed.
		startMyBestRankTask();
	}

	/* 
	 * Layout 업데이트
	 * 0: 전체 순위 보기 
	 * 1: 개인 순위 보기
	 */
	private void updateLayout(int which)
	{
		//개인 순위 보기로 설정한 경우
		if(which == RANK_MY)
		{
			myRankViewGroup.setVisibility(View.VISIBLE); //개인 순위 보기가 보이게 설정
			globalViewGroup.setVisibility(View.INVISIBLE); // 전체 순위 보기는 보이지 않게 설정
			myRankBtn.setChecked(true); 
			globalBtn.setChecked(false);
			// Paging applies only to the global view, so both arrows are hidden here.
			leftBtn.setVisibility(View.INVISIBLE);
			rightBtn.setVisibility(View.INVISIBLE);
			
			startMyRankTask(); //개인 순위 정보 요청
		}
		else //전체 순위 보기 상태 설정
		{
			myRankViewGroup.setVisibility(View.INVISIBLE);
			globalViewGroup.setVisibility(View.VISIBLE);
			myRankBtn.setChecked(false);
			globalBtn.setChecked(true);

			//1페이지일때
			if(currGlobalPage == 0)
				leftBtn.setVisibility(View.INVISIBLE); //left 버튼 보이지 않음
			else
				leftBtn.setVisibility(View.VISIBLE);

			// Shown before the data arrives. The handler hides it again if the page turns out to
			// be the last one.
			rightBtn.setVisibility(View.VISIBLE);

			startGetGlobalRankTask(); //전체 순위 정보 받기
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		//배경 음악 시작
		soundManager.startLobbyBGM();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		//배경 음악 일시적 중지
		soundManager.pauseLobbyBGM();
	}

	private void startMyRankTask()
	{
		GetMyRankTask task = new GetMyRankTask(this);
		// The task works on a copy in the background; the handler hands its rows to the adapter.
		task.setMyRankList(new ArrayList<MyRankData>(myRankArrList));

		String gmailAccounts[] = gameData.getGmailAccounts();

		//가장 첫번째 등록 계정을 정보 이용
		String userAccount = gmailAccounts[0];

		task.setAccount(userAccount); //사용자 계정 label

		task.setOnResult(new HttpAsyncTask.OnResult()
		{
			@Override
			public void handleSuccess()
			{
				handler.obtainMessage(MSG_MY_RANK, task.getMyRankArrList()).sendToTarget(); //핸들러에게 메세지 전송
			}

			@Override
			public void handleFail(int what)
			{
				Log.e(TAG, "Fail to retrieve my rank");
			}
		});

		task.execute();
	}

	//전세계 유저의 순위 정보 요청
	//GetGlobalRankTask 호출
	private void startGetGlobalRankTask()
	{	
		//버튼 사용 불가능 하게 설정
		disableBtn(); 

		// Buttons are disabled first and re-enabled on both success and failure. Repeated clicks
		// therefore cannot start overlapping page requests.
		GetGlobalRankTask task = new GetGlobalRankTask(this); //순위 정보를 받아오는 곳
		task.setRankArrList(new ArrayList<RankData>(rankArrList));

		//표시할 순위의 처음 범위
		final int startRank = currGlobalPage * RANK_VIEW_COUNT + 1;
		// For page 2, startRank is 201 and endRank is 300. Both bounds are inclusive.
		final int endRank = (currGlobalPage+1)*RANK_VIEW_COUNT;

		task.setStartRank(startRank);
		task.setEndRank(endRank);

		//순위 정보 요청 결과 처리 받기
		task.setOnResult(new HttpAsyncTask.OnResult()
		{
			@Override
			public void handleSuccess() { //요청 전송이 성공한 경우
				handler.obtainMessage(MSG_GLOBAL_RANK, task.getRankArrList()).sendToTarget(); //핸들러에 메세지 전송
				enableBtn(); //버튼 사용 가능하게 설정
			}

			@Override
			public void handleFail(int what) //요청 전송이 실패한 경우
			{
				Log.e(TAG, "Fail to retrieve global rank");
				enableBtn(); //버튼 사용 가능하게 설정
			}
		});

		task.execute(); //정보 요청
	}

	private void startMyBestRankTask()
	{
		GetMyBestRankTask task = new GetMyBestRankTask(this);

		String gmailAccounts[] = gameData.getGmailAccounts();

		//가장 첫번째 등록된 계정만 사용
		String userAccount = gmailAccounts[0];

		task.setAccount(userAccount);

		//서버에서 응답이 오면 handler가 처리
		task.setOnResult(new HttpAsyncTask.OnResult() {
			
			@Override
			public void handleSuccess() {
				handler.sendEmptyMessage(MSG_MY_BEST_RANK);
				
				score = task.getScore(); //score 정보 저장
				rank = task.getRank(); //rank 정보 저장
				bestScore = task.getBestScore(); //bestScore 정보 저장
				
				Log.d(TAG, "score=" + task.getScore() + 
						", rank=" + task.getRank() + 
						", bestScore=" + task.getBestScore());
				
				// This chains the first global page load after the best-rank fetch.
				updateLayout(RANK_GLOBAL);
			}
			
			@Override
			public void handleFail(int what) 
			{
				Log.e(TAG, "Fail to retrieve my best rank");
			}
		});
		
		task.execute();
	}
	
	public void disableBtn() 
	{
		// Used to block paging while a global rank request is in flight.
		leftBtn.setEnabled(false);
		rightBtn.setEnabled(false);
	}

	public void enableBtn() 
	{
		leftBtn.setEnabled(true);
		rightBtn.setEnabled(true);
	}

	/* 
	 * 보여줄 데이터가 없는 경우
	 * Message dialog 생성
	 */
	public void showNoDataDialog()
	{
		final MessageDialogFragment dialog = MessageDialogFragment.newInstance();
		dialog.setMessageText(R.string.no_rank_data); //messageText
		// No tag is given, so each call adds a new dialog fragment.
		dialog.show(getFragmentManager(), null);

		//1.5초 이후 noDataDialog 닫음
		new Handler().postDelayed(new Runnable()
		{
			@Override
			public void run() 
			{
				// Closes automatically 1500 ms after it is shown.
				dialog.dismiss();
			}
		}, 1500);
	}
}
