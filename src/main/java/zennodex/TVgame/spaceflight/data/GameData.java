/*
 * Holds the player's progress as one process-wide instance: currency, consumable counts, owned
 * planes, owned minimi slots with experience, and the equipped top and bottom minimi types. The
 * static block fills the experience table and creates the instance, and getInstance builds a fresh
 * default one only after destroy has cleared it. save snapshots the live instance into backup as a
 * separate copy, and restore writes the backup's values back into that same live object. Minimi
 * and Character are inner classes, so each entry belongs to a GameData object, and minimi level
 * math reads the shared EXPERIENCE table.
 */
package zennodex.TVgame.spaceflight.data;

import android.annotation.SuppressLint;
import android.util.Log;

import java.util.Random;

@SuppressLint("UseValueOf")
public class GameData {
	
	private static final String TAG = "GameData";
	
	/** 대한 숫자 */
	public static final int MAX_CHARACTER_NUM = 4; 
	public static final int MAX_CHARACTER_LEVEL = 15; 

	public static final int MAX_MINIMI_NUM = 12;
	public static final int MAX_MINIMI_LEVEL = 10;
	
	public static final int MAX_ITEM_NUM = 9;
	/**
	 * Cumulative experience thresholds: a minimi whose experience exceeds EXPERIENCE[i] is at
	 * least level i+1, so indices 0 to 9 map to levels 1 to 10.
	 */
	public static final int[] EXPERIENCE = new int[10];
	/**
	 * Shared static array; getGmailAccounts returns this same array, so any write by a caller
	 * changes it for every user of the class.
	 */
	public static String[] gmailAccounts = new String[]{"empty", "empty", "empty", "empty", "empty"};

	
	private static GameData sInstance;
	/**
	 * Filled by save and read by restore; while it is still null, restore does nothing.
	 */
	public static GameData backup;
	
	static {
		EXPERIENCE[0] = 0;
		EXPERIENCE[1] = 1000;
		EXPERIENCE[2] = 2400;
		EXPERIENCE[3] = 4600;
		EXPERIENCE[4] = 6800;
		EXPERIENCE[5] = 9400;
		EXPERIENCE[6] = 12400;
		EXPERIENCE[7] = 15800;
		EXPERIENCE[8] = 19600;
		EXPERIENCE[9] = 23800;		
		
		sInstance = new GameData();		
	}

	/**
	 * Field initialisers run before either constructor body, so both constructors fill arrays that
	 * already exist.
	 */
	private Character[] characters = new Character[MAX_CHARACTER_NUM];
	private int selectedCharater = 0;	
	private int gold = 5000;
	private int prevStone = 0;
	
	private int stone = 0;

	/** 핵 미사일 */
	private int powershot = 0;
	/** 타임 스톱 */
	private int time = 0;

	private int booster1500;
	private int booster3000;
	/** plane08964 */
	private String userId = "";
	/** 현재 상체 미니미 타입 */
	private int currMinimiType = -1;
	/** 현재 하체 미니미 타입 */
	private int currBotMinimiType = -1;

    private int review = 0;
    private int facebook = 0;
    private int twitter = 0;

    /** 소유된 미니미 */
	private Minimi[] minimis = new Minimi[MAX_MINIMI_NUM];
	private String lastDate = "";
	
	/**
	 * Defaults: plane 0 starts at level 1, in use and bought, the other three unbought at level 1;
	 * every minimi slot starts empty with type -1 and zero experience.
	 */
	private GameData() {
		characters[0] = new Character(1, true, true);		
		characters[1] = new Character();
		characters[2] = new Character();
		characters[3] = new Character();		
		for(int i=0; i<minimis.length; i++) {
			minimis[i] = new Minimi(-1, 0);
		}
	}
	
	/**
	 * Minimi and Character entries are new objects, so changing the copy leaves the origin
	 * untouched.
	 */
	public GameData(GameData origin) {
		copy(origin);
	}

	/**
	 * Copies every field and replaces each minimi and character slot with a new object, so
	 * references obtained earlier from getMinimi or getCharacter stop pointing into the arrays
	 * once restore runs.
	 */
	private void copy(GameData origin) {
		selectedCharater = origin.selectedCharater;
		gold = origin.gold;
		stone = origin.stone;
		prevStone = origin.prevStone;
		powershot = origin.powershot;
		time = origin.time;
		userId = origin.userId;
		currMinimiType = origin.currMinimiType;
		currBotMinimiType = origin.currBotMinimiType;
		lastDate = origin.lastDate;
		booster1500 = origin.booster1500;
		booster3000 = origin.booster3000;
		review = origin.review;
		facebook = origin.facebook;
		twitter = origin.twitter;
		
		for(int i=0; i<MAX_MINIMI_NUM; i++) {
			minimis[i] = new Minimi( origin.getMinimi(i) );	
		}				
		for(int i=0; i<MAX_CHARACTER_NUM; i++) {
			characters[i] = new Character( origin.getCharacter(i) );	
		}
	}	
	
	public static void save() {
		// Snapshot through the copy constructor; later changes to the live instance do not reach
		// backup.
		backup = new GameData(sInstance);
	}

	/**
	 * The backup's values go back into the live instance, which every screen and task holds.
	 */
	public static void restore() {
		if(backup != null) {
			sInstance.copy(backup);
		}
	}
	
	public int getGold() {
		return gold;
	}
	
	public void setGold(int gold) {
		this.gold = gold;
	}
	
	public int getStone() {
		return stone;
	}
	
	public void setStone(int stone) {
		this.stone = stone;
	}
	
	public int getPrevStone() {
		return prevStone;
	}
	
	public void setPrevStone(int stone) {
		this.prevStone = stone;
	}
	
	public int getPowershot() {
		return powershot;
	}
	
	public void setPowershot(int powershot) {
		this.powershot = powershot;
	}
	
	public int getTime() {
		return time;
	}
	
	public void setTime(int time) {
		this.time = time;
	}
	
	public String getUserId() {
		return userId;
	}
	
    public int getBooster1500() {
        return booster1500;
    }

    public void setBooster1500(int num) {
        this.booster1500 = num;
    }
    public int getBooster3000() {
        return booster3000;
    }

    public void setBooster3000(int num) {
        this.booster3000 = num;
    }

    public void setUserId(String userId) {
		this.userId = userId;
	}
	
	/**
	 * 현재 상체 미니미 타입(id) 반환
	 */
	public int getCurrMinimiType() {
		return currMinimiType;
	}
	
	/**
	 * 현재 상체 미니미 타입(id)  설정
	 */
	public void setCurrMinimiType(int type) {
		currMinimiType = type;
	}
	
	/**
	 * 현재 하체 미니미 타입(id) 반환
	 */
	public int getCurrBotMinimiType() {
		return currBotMinimiType;
	}
	
	/**
	 * 현재 하체 미니미 타입(id)  설정
	 */
	public void setCurrBotMinimiType(int type) {
		currBotMinimiType = type;
	}

    public int getReview() {
        return review;
    }

    public void setReview(int review) {
        this.review = review;
    }

    public int getFacebook() {
        return facebook;
    }

    public void setFacebook(int facebook) {
        this.facebook = facebook;
    }

    public int getTwitter() {
        return twitter;
    }

    public void setTwitter(int twitter) {
        this.twitter = twitter;
    }

    /**
	 * 미니미 갯수 반환
	 */
	public int getNumOwnMinimi() {
		int counter = 0;
		for(Minimi m : minimis) {
			// Empty slots hold -1, so only positive types count as owned.
			if(m.getType() > 0) {
				counter++;
			}
		}
		return counter;
	}
	
	public String getLastDate() {
		return lastDate;
	}
	
	public void setLastDate(String date) {
		lastDate = date;
	}
	
	public boolean isUserIdEmpty() {
		return userId==null ? true : userId.isEmpty();
	}
	
	public void usePowerShot() {
		// Counts never drop below zero; calling with none left does nothing, and the three methods
		// below behave the same way.
		if(powershot > 0) {
			powershot--;
		}
	}
	
	public void useTime() {
		if(time > 0) {
			time--;
		}
	}

    public void useBooster1500() {
        if (booster1500 > 0) {
            booster1500--;
        }
    }
    public void useBooster3000() {
        if (booster3000 > 0) {
            booster3000--;
        }
    }

    public  int getOwnMinimiType(int index) {
		if(index < 0 || index >= minimis.length) {
			throw new IllegalArgumentException("index is out of range");
		}
		return minimis[index].getType();
	}
    
	
	public int getMinimiExperience(int index) {
		if(index < 0 || index >= minimis.length) {
			throw new IllegalArgumentException("index is out of range");
		}
		return minimis[index].getExperience();
	}
    
	/**
	 * 미니미 타입으로 미니미 정보를 찾는다
	 * 
	 * @param type
	 */
    public Minimi findMinimi(int type) {
    	// Returns the first slot whose type matches, or logs and returns null. Because empty slots
    	// also hold -1, looking up the default current type -1 matches the first empty slot
    	// instead of returning null.
    	for(Minimi m : minimis) {
    		if(m.getType()==type) {
    			return m;
    		}
    	}
    	Log.e(TAG, "Can't find minimi type="+type);
    	return null;
    }
    
    public Minimi getCurrTopMinimi() {
    	return findMinimi(getCurrMinimiType());
    }
    
    public Minimi getCurrBotMinimi() {
    	return findMinimi(getCurrBotMinimiType());
    }
    
	public void setOwnMinimiType(int index, int type) {
		if(index < 0 || index >= minimis.length) {
			throw new IllegalArgumentException("index is out of range");
		}
		minimis[index].setType(type);
	}
    
	public Character getCharacter(int index) {		
		if(index < 0 || index >= characters.length) {
			throw new IllegalArgumentException();
		}
		return characters[index];
	}
	
	public int getSelectedCharacter() {
		return selectedCharater;
	}
	
	public void setSelectedCharacter(int index) {
		// Accepts only 0 to 3 and throws IllegalArgumentException otherwise, as do the index
		// checks on the minimi and character accessors.
		if(index < 0 || index >= MAX_CHARACTER_NUM) {
			throw new IllegalArgumentException();
		}
		selectedCharater = index;
	}
	
	public Minimi getMinimi(int index) {
		if(index < 0 || index >= minimis.length) {
			throw new IllegalArgumentException();
		}			
		return minimis[index];
	}
	
	/**
	 * 미니미를 소유하고 있는지 체크한다.
	 * 
	 * @param minimiType	미니미 타입
	 */
	public boolean hasMinimi(int minimiType) {
		boolean result = false;
		for(Minimi m : minimis) {
			if(m.getType()==minimiType) {
				result = true;
				break;
			}
		}
		return result;	
	}
	
	/**
	 * 미니미 중에 빈 칸이 없을 WKR 마지막 미니미 타입을 반환 
	 */
	public int getLastMinimiType() {
		int type;
		// Scans from the last slot down, so for slots [3, 7, -1, ...] it returns 7; -1 means no
		// slot holds a positive type.
		for(int i=minimis.length-1; i>=0; i--) {
			if(minimis[i].getType()>0) {
				type = minimis[i].getType();
				return type;	
			}
		}
		return -1;
	}
	
	/**
	 * 임의의 플레이어 아이디를 생성한다.
	 * 
	 * @return plane09631
	 */
	public String generateUserId() {
		// Math.random()*99999 lies below 99999, so the cast plus one gives 1 to 99999; %05d pads
		// to five digits, turning 42 into plane00042.
		int randomNum = (int) (Math.random() * 99999) + 1;
		return String.format("plane%05d", randomNum);
	}
	
	public String[] getGmailAccounts(){
		
		return gmailAccounts;
	}
	
	/**
	 * 미니미 중에 빈칸이 있을 경우 비어 있는 순서대로 채운다.
	 */
	public void createRandomMinimi() {
		int newSlotIndex = 0;
		int minimiType;
		Random rand = new Random();
		// Adds at most one minimi per call: the loop ends either by break after filling a slot or
		// at once when every slot already holds a positive type.
		while(getNumOwnMinimi() < MAX_MINIMI_NUM) { // 무한 루프 생각해서
			// nextInt(12) yields 0 to 11, so types run 1 to 12, as many as there are slots; a type
			// already owned is drawn again.
			minimiType = rand.nextInt(MAX_MINIMI_NUM) + 1; // 1 ~ 12		
			Log.d(TAG, "buyMinimi random="+minimiType);
			if(hasMinimi(minimiType)) continue; // 이미 값리고 있으면 다시
			
			// 구매한 미니미 저장할 곳 찾기
			for(int i=0; i<minimis.length; i++) {
				// Takes the first slot whose type is below 1; the while condition guarantees at
				// least one such slot exists.
				if(minimis[i].getType()<1) {
					newSlotIndex = i;
					break;
				}
			}
			if(newSlotIndex<0) continue; // 체크
			
			setOwnMinimiType(newSlotIndex, minimiType);
			break; // 빠저나오기
		} 
	}

	@Override
	public String toString() {
		String msg = "";
		msg += "selectedCharacter=" + selectedCharater;
		msg += ", gold=" + gold;
		msg += ", stone=" + stone;
		msg += ", powershot=" + powershot;
		msg += ", time=" + time;
		msg += ", userId" + userId;
		msg += ", currMinimiType=" + currMinimiType;
		msg += ", lastDate=" + lastDate;
		msg += ", character_0=" + characters[0].toString();
		msg += ", character_1=" + characters[1].toString();
		msg += ", character_2=" + characters[2].toString();		
		msg += ", character_3=" + characters[3].toString();
		return msg;
	}

	public static GameData getInstance() {
		if(sInstance == null) {
			sInstance = new GameData();
		}
		return sInstance;
	}
	
	/**
	 * singleton object 모두 삭제
	 */
	public static void destroy() {
		// Only the live instance is dropped and backup is kept; the next getInstance call builds a
		// new instance with default values.
		sInstance = null;
	}

	/**
	 * 미니미 데이터
	 */
	public class Minimi {
		private int type;
		private int experience;
		
		
		public Minimi() {
			
		}
	
		public Minimi(int type, int experience) {
			this.type = type;
			this.experience = experience;
		}
		
		public Minimi(Minimi org) {
			this.type = org.getType();
			this.experience = org.getExperience();
		}
		
		public void setType(int type) {
			this.type = type;
		}
		public int getType() {
			return type;
		}
		public void setExperience(int experience) {
			this.experience = experience;
		}
		public int getExperience() {
			return experience;
		}
		
		// 현재 경협치에서 이전 레벨 경협치를 뺄샘한다.
		public int getRemainExperience() {
			// Experience earned within the current level: with 1500 experience getLevel gives 2,
			// and the result is 1500 - EXPERIENCE[1] = 500.
			int level = getLevel();
			return experience - EXPERIENCE[level - 1];			
		}
		
		// 다음 레벨 경협치에서 현재 레벨 경험치를 빼샘한다.
		public int getNextExperience(int level) {
			// Only levels 1 to 9 are accepted, because level 10 has no next threshold; for level 2
			// the step is 2400 - 1000 = 1400.
			if(level < 1 || level > MAX_MINIMI_LEVEL-1) {
				throw new IllegalArgumentException();
			}
			return EXPERIENCE[level] - EXPERIENCE[level - 1];
		}
		
		/**
		 * 현재 경험치 레벨을 반환한다.
		 * 
		 * @return 미니미 레벨
		 */
		public int getLevel() {
			int level = 1;
			int index = EXPERIENCE.length - 1;
			// Above the top threshold of 23800 the level is capped at 10. Otherwise the downward
			// scan stops at the first threshold strictly below the experience: 1500 stops at index
			// 1 for level 2, 23800 stops at index 8 for level 9, and 0 matches none, which leaves
			// level 1.
			if(experience <= EXPERIENCE[index]) {
				for(int i=index; i>=0; i--) { // MAX_MINIMI_LEVEL -1 ~ 0
					if(experience > EXPERIENCE[i]) {
						Log.d(TAG, "experience="+experience+", i="+i);
						level = i+1;
						return level;
					}
				}
			} else {
				level = GameData.MAX_MINIMI_LEVEL;
			}
			Log.d(TAG, "getLevel level="+level);
			return level;
		}
	}
	
	// 비행기 캐릭터 정보
	public class Character {
		private boolean used = false;
		private boolean buy = false;
		private int level = 1;

		public Character() {
			
		}

		public Character(int level, boolean used, boolean buy) {
			this.level = level;
			this.used = used;
			this.buy = buy;
		}

		public Character(Character origin) {
			// Copies the three values, so the new character shares no state with the origin.
			this(origin.getLevel(), origin.isUsed(), origin.isBuy());
		}

		/**
		 * Parses stored flag text: "1" sets true, while "0" or any other text sets false; s must
		 * not be null, since equals is called on it.
		 */
		public void setUsed(String s) {			
			if(s.equals("1") || s.equals("0")) {
				int val = Integer.parseInt(s);			
				setUsed(val==1 ? true : false);
			} else {
				setUsed(false);
			}
		}
		
		/**
		 * Only "1" or "0" change the flag; any other text leaves the current value unchanged.
		 */
		public void setBuy(String s) {
			if(s.equals("1") || s.equals("0")) {
				int val = Integer.parseInt(s);
				setBuy(val==1 ? true : false);
			}
		}
		
		public boolean isUsed() {
			return used;
		}

		public void setUsed(boolean used) {
			this.used = used;
		}

		public boolean isBuy() {
			return buy;
		}

		public void setBuy(boolean buy) {
			this.buy = buy;
		}

		public int getLevel() {
			return level;
		}
		
		public void setLevel(int level) {
			this.level = level;
		}

		@Override
		public String toString() {
			String msg = "";
			msg += "used=" + isUsed() + ",";
			msg += "buy=" + isBuy() + ",";
			msg += "level=" + getLevel() + ",";			
			return msg;
		}
	}
}
