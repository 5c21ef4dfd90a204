/*
 * Builds random flavor text from Catalog word lists and Dice rolls: generateOutcome picks an enemy
 * near a jittered level, stores a kill Task on the BattleReport and decorates the name by the
 * level gap, while other methods assemble titles, labels and pairs. Nearest-level picks use
 * repeated random draws, and each prefix helper ends in applyPrefix.
 */
package com.pq.game;

import com.pq.data.Catalog;
import com.pq.util.Dice;
import com.pq.util.ShuffleList;
import java.util.Locale;

public class Phrases {
	// 多次随机抽取，保留等级最接近目标的候选
	public static Candidate pickNearestCandidate(ShuffleList<Candidate> candidates, int target) {
		Candidate result = candidates.pickRandom();
		// One initial draw plus five more; a draw replaces the current one only when strictly
		// nearer to target, so ties keep the earlier pick.
		for (int t = 1; t <= 5; t++) {
			int currentLevel = result.getLevel();
			Candidate other = candidates.pickRandom();
			int otherLevel = other.getLevel();
			if (Math.abs(target - currentLevel) > Math.abs(target - otherLevel)) result = other;
		}
		return result;
	}

	public static Outcome generateOutcome(BattleReport report, int level) {
		int named = 0;
		int result = level;
		// Each of the level steps may nudge result by Dice.randomOffset when Dice.odds(2, 5)
		// holds; level itself counts down to 0, so only result carries the jittered value onward.
		while (level >= 1) {
			if (Dice.odds(2, 5)) result += Dice.randomOffset();
			level--;
		}
		if (result < 1) result = 1;
		int targetLevel;
		Enemy enemy;
		if (Dice.odds(1, 25)) { // stranger
			String owner = Catalog.RACES.pickRandom().getName();
			String name;
			if (Dice.odds(1, 2)) name = "passing " + owner + " " + Catalog.ROLES.pickRandom().getName(); //$NON-NLS-1$ //$NON-NLS-2$

			else {
				// named counts titled strangers, which skip the count at the end.
				name = Catalog.strangerPrefixes.pickAnother() + " " + randomTitle() + owner; //$NON-NLS-1$
				named++;
			}
			enemy = new Enemy(name, result, "*"); //$NON-NLS-1$
			// Strangers are built at exactly result, so the level gap below is 0 and neither a
			// prefix nor a multiplier applies.
			targetLevel = result;
		} else if (report.questEnemy != null && Dice.odds(1, 4)) { // 沿用已记录的敌人
			// questEnemyIndex must be a valid index into Catalog.MONSTERS whenever questEnemy is
			// set.
			enemy = Catalog.MONSTERS.get(report.questEnemyIndex);
			targetLevel = enemy.getLevel();
		} else {
			enemy = Catalog.MONSTERS.pickRandom();
			targetLevel = enemy.getLevel();
			for (int i = 0; i < 5; i++) {
				Enemy e = Catalog.MONSTERS.pickRandom();
				if (Math.abs(result - e.getLevel()) < Math.abs(result - targetLevel)) {
					enemy = e;
					targetLevel = e.getLevel();
				}
			}
		}
		String phrase = enemy.getName();
		report.action = Task.kill(enemy);
		int multiplier = 1;
		if (result - targetLevel > 10) { // 目标过弱时改为多个目标
			// A foe over ten levels weaker becomes a group: with result 30, targetLevel 5 and
			// Dice.random(5) returning 2, multiplier is 32 / 5 = 6, result drops to 5 per foe and
			// is multiplied back to 30 at the end.
			multiplier = (result + Dice.random(targetLevel)) / Math.max(targetLevel, 1);
			if (multiplier < 1) multiplier = 1;
			result = result / multiplier;
		}
		// 按等级差给名称加上修饰词
		if (result - targetLevel <= -10) phrase = "imaginary " + phrase;
		else if (result - targetLevel < -5) {
			// A gap of -9 to -6 is split between decline and youth prefixes: with gap -7 and
			// Dice.random(4) returning 1, subth is 4, applyYouth gets 3.
			int subth = 5 - Dice.random(result - targetLevel + 10 + 1);
			phrase = applyDecline(subth, applyYouth(targetLevel - result - subth, phrase));
		} else if (result - targetLevel < 0 && Dice.random(2) == 1) {
			phrase = applyDecline(result - targetLevel, phrase);
		} else if (result - targetLevel < 0) {
			phrase = applyYouth(result - targetLevel, phrase);
		} else if (result - targetLevel >= 10) {
			phrase = "messianic " + phrase;
		} else if (result - targetLevel > 5) {
			int superth = 5 - Dice.random(10 - (result - targetLevel) + 1);
			phrase = applyGreatness(superth, applyCombat(result - targetLevel - superth, phrase));
		} else if (result - targetLevel > 0 && Dice.random(2) == 1) {
			phrase = applyGreatness(result - targetLevel, phrase);
		} else if (result - targetLevel > 0) {
			phrase = applyCombat(result - targetLevel, phrase);
		}
		result *= multiplier;
		// Titled strangers keep their name bare; every other phrase goes through Dice.indefinite
		// with the multiplier count.
		if (named == 0) phrase = Dice.indefinite(phrase, multiplier);
		return new Outcome(phrase, result);
	}

	// 轮流从三组词片段中各取词拼成六段，首字母大写
	public static String randomTitle() {
		StringBuilder result = new StringBuilder();
		for (int c = 0; c <= 5; c++)
			result.append(Catalog.titleParts.get(c % 3).pickRandom());
		result.replace(0, 1, result.substring(0, 1).toUpperCase(Locale.US));
		return result.toString();
	}

	public static String describeNearest(int level) {
        String result = null;
        int nearestLevel = 0;
        for (int t = 0; t < 5; t++) {
            Enemy e = Catalog.MONSTERS.pickRandom();
            // The first draw is always taken; nearestLevel tracks the chosen enemy's level.
            if (result == null || Math.abs(level - e.getLevel()) < Math.abs(level - nearestLevel)) {
                result = e.getName();
                nearestLevel = e.getLevel();
            }
        }
        return randomTitle() + result;
    }

	private static String applyDecline(int degree, String string) {
		// The degree is inverted, so magnitude 1 picks the last word of the array and magnitude 5
		// picks the first.
		int i = 6 - Math.abs(degree);
		return applyPrefix(new String[] { "死亡的", "昏迷状态的", "残废的", "生病的", "营养不良的" }, i, string, " "); //$NON-NLS-1$
	}

	/**
	 * 按程度从前缀数组中取词加在字符串前
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	private static String applyPrefix(String[] prefixes, int degree, String string, String spacer) {
		if (spacer == null) spacer = " "; //$NON-NLS-1$
		int i = Math.abs(degree);
		// After taking the absolute value, degrees outside 1 to prefixes.length leave the string
		// unchanged; the pre-decrement turns the 1-based degree into an array index.
		if (i < 1 || i > prefixes.length) return string;
		String prefix = prefixes[--i];
		return prefix + spacer + string;
	}

	public static String randomLabel() {
		return Catalog.labelPrefixes.pickRandom() + (Dice.random(2)== 0
				? Catalog.RACES.pickRandom().getName() : randomTitle());
	}

	private static String applyYouth(int degree, String string) {
		int i = 6 - Math.abs(degree);
		return applyPrefix(new String[] { "胎儿的", "婴儿的", "青春期前的", "少年的", "未成年的" }, i, string, " "); //$NON-NLS-1$
	}

	public static String describeCompound() {
		return describePair() + " 的 " + Catalog.possessions.pickRandom(); //$NON-NLS-1$
	}

	private static String applyGreatness(int degree, String string) {
		return applyPrefix(new String[] { "大的", "巨大的", "庞大的", "巨人般的", "泰坦似的" }, degree, string, " "); //$NON-NLS-1$
	}
	
	public static String describePair() {
		return Catalog.pairFirstWords.pickRandom() + " " + Catalog.pairSecondWords.pickRandom(); //$NON-NLS-1$        
	}

	private static String applyCombat(int degree, String string) {
		// A name containing a space gets a word plus a space; a single word gets the second set,
		// whose entries already end in a hyphen or space, joined with an empty spacer.
		return string.contains(" ")
				? applyPrefix(new String[] { "老手", "被诅咒的", "战士", "不死", "恶魔" }, degree, string, " ") //$NON-NLS-1$
				: applyPrefix(new String[] { "战斗-", "被诅咒的 ", "老道-", "不死 ", "恶魔 " }, degree, string, ""); //$NON-NLS-1$
	}

	public static String randomJob() {
		return Catalog.jobs.pickRandom();
	}
}
