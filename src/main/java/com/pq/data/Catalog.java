/*
 * Fixed game tables, built once when the class loads: races and roles with stat indices, spells,
 * levelled gear with bonus and penalty words, monsters with drops, and plain word lists. Every
 * table goes through list(), which wraps its arguments in a ShuffleList. The tests read these
 * tables with get and stream and iterate them as List<Candidate>. The fields are public static
 * final and shared by every caller, so changing an entry changes it for all of them.
 */
package com.pq.data;

import com.pq.game.Candidate;
import com.pq.game.Enemy;
import com.pq.game.NamedStats;
import com.pq.game.StatBlock;
import com.pq.util.ShuffleList;

import java.util.Arrays;
import java.util.List;

/**
 * 游戏中的各种列表：法术、装备、怪物、种族、职业和用来拼词的词表
 */
public class Catalog {
	/**
	 * Stat indices: 0 力量, 1 体质, 2 敏捷, 3 智力, 4 感知, 5 魅力, 6 最大HP, 7 最大MP.
	 */
	public static final ShuffleList<NamedStats> RACES = list(
			new NamedStats("人类", StatBlock.ofIndices(6)),
			new NamedStats("精灵", StatBlock.ofIndices(2, 4, 7)),
			new NamedStats("矮人", StatBlock.ofIndices(0, 1, 6)),
			new NamedStats("半身人", StatBlock.ofIndices(2, 5)),
			new NamedStats("兽人", StatBlock.ofIndices(0, 6)),
			new NamedStats("地精", StatBlock.ofIndices(3, 7)),
			new NamedStats("蜥蜴人", StatBlock.ofIndices(1, 2)),
			new NamedStats("狐妖", StatBlock.ofIndices(4, 5, 7)),
			new NamedStats("石像鬼", StatBlock.ofIndices(1, 6)),
			new NamedStats("半巨人", StatBlock.ofIndices(0, 1)));

	/**
	 * Uses the RACES stat numbering, and each role lists two or three indices; for example 战士 gets
	 * 0, 1 and 6.
	 */
	public static final ShuffleList<NamedStats> ROLES = list(
			new NamedStats("战士", StatBlock.ofIndices(0, 1, 6)),
			new NamedStats("法师", StatBlock.ofIndices(3, 4, 7)),
			new NamedStats("盗贼", StatBlock.ofIndices(2, 5)),
			new NamedStats("牧师", StatBlock.ofIndices(4, 5, 7)),
			new NamedStats("游侠", StatBlock.ofIndices(1, 2)),
			new NamedStats("吟游诗人", StatBlock.ofIndices(3, 5)),
			new NamedStats("武僧", StatBlock.ofIndices(0, 2, 6)),
			new NamedStats("术士", StatBlock.ofIndices(3, 7)),
			new NamedStats("圣骑士", StatBlock.ofIndices(0, 5, 6)),
			new NamedStats("炼金术士", StatBlock.ofIndices(3, 4)));

	/**
	 * Thirty plain spell names with no level attached.
	 */
	public static final ShuffleList<String> SPELLS = list(
			"治疗轻伤", "火花", "护盾术", "照明术", "魔法飞弹", "隐身术", "冰冻射线", "加速术",
			"石肤术", "闪电链", "火球术", "飞行术", "解毒术", "召唤野兽", "沉睡术", "恐惧术",
			"传送术", "时间停止", "群体治疗", "复活术", "流星雨", "地震术", "迷宫术", "预言术",
			"吸取生命", "幻影分身", "净化之光", "暴风雪", "石化术", "虚空之门");

	/**
	 * Base weapons in ascending level from 0 to 32, with some levels skipped, such as 13, then 15,
	 * then 17. The buy test adds up the levels of a bought name's words and expects the hero's
	 * level, so these numbers set what a purchase is measured against.
	 */
	public static final ShuffleList<Candidate> WEAPONS = list(
			new Candidate("木棍", 0), new Candidate("石刀", 1), new Candidate("短棒", 2),
			new Candidate("匕首", 3), new Candidate("短剑", 4), new Candidate("手斧", 5),
			new Candidate("长矛", 6), new Candidate("弯刀", 7), new Candidate("钉头锤", 8),
			new Candidate("长剑", 9), new Candidate("战锤", 10), new Candidate("长弓", 11),
			new Candidate("战斧", 12), new Candidate("双手剑", 13), new Candidate("长戟", 15),
			new Candidate("链枷", 17), new Candidate("符文剑", 20), new Candidate("雷霆锤", 24),
			new Candidate("龙骨弓", 28), new Candidate("星辰之刃", 32));

	/**
	 * Shields, levels 0 to 28 in ascending order, fill equip slot 1 in the buy test.
	 */
	public static final ShuffleList<Candidate> SHIELDS = list(
			new Candidate("锅盖", 0), new Candidate("藤盾", 1), new Candidate("木盾", 2),
			new Candidate("皮盾", 3), new Candidate("圆盾", 4), new Candidate("铁皮盾", 6),
			new Candidate("鸢盾", 8), new Candidate("塔盾", 10), new Candidate("钢盾", 13),
			new Candidate("秘银盾", 17), new Candidate("龙鳞盾", 22), new Candidate("圣盾", 28));

	/**
	 * Armour for the slots after the shield, levels 0 to 30 in ascending order.
	 */
	public static final ShuffleList<Candidate> ARMORS = list(
			new Candidate("布衣", 0), new Candidate("草编甲", 1), new Candidate("棉甲", 2),
			new Candidate("皮甲", 3), new Candidate("硬皮甲", 4), new Candidate("镶钉甲", 5),
			new Candidate("鳞甲", 7), new Candidate("锁子甲", 9), new Candidate("环甲", 11),
			new Candidate("板条甲", 13), new Candidate("半身板甲", 15), new Candidate("全身板甲", 18),
			new Candidate("秘银甲", 22), new Candidate("龙鳞甲", 26), new Candidate("星辉甲", 30));

	/**
	 * Weapon words with levels 1 to 5. 精制的 is also in ARMOR_BONUSES at the same level 2, so a
	 * name-to-level map built from both lists stays consistent.
	 */
	public static final ShuffleList<Candidate> WEAPON_BONUSES = list(
			new Candidate("锋利的", 1), new Candidate("平衡的", 1), new Candidate("精制的", 2),
			new Candidate("淬毒的", 2), new Candidate("燃烧的", 3), new Candidate("冰霜的", 3),
			new Candidate("神圣的", 4), new Candidate("吸血的", 4), new Candidate("传说的", 5));

	/**
	 * Armour counterpart of WEAPON_BONUSES, levels 1 to 5.
	 */
	public static final ShuffleList<Candidate> ARMOR_BONUSES = list(
			new Candidate("结实的", 1), new Candidate("加厚的", 1), new Candidate("精制的", 2),
			new Candidate("附魔的", 2), new Candidate("坚固的", 3), new Candidate("防火的", 3),
			new Candidate("神佑的", 4), new Candidate("不朽的", 5));

	/**
	 * Negative levels from -1 to -5; 生锈的 is -1 here and in ARMOR_PENALTIES alike.
	 */
	public static final ShuffleList<Candidate> WEAPON_PENALTIES = list(
			new Candidate("钝的", -1), new Candidate("生锈的", -1), new Candidate("弯曲的", -2),
			new Candidate("开裂的", -2), new Candidate("破旧的", -3), new Candidate("被诅咒的", -4),
			new Candidate("断掉的", -5));

	/**
	 * Armour penalty words, from -1 down to -5.
	 */
	public static final ShuffleList<Candidate> ARMOR_PENALTIES = list(
			new Candidate("破洞的", -1), new Candidate("生锈的", -1), new Candidate("发霉的", -2),
			new Candidate("松垮的", -2), new Candidate("虫蛀的", -3), new Candidate("腐烂的", -4),
			new Candidate("碎裂的", -5));

	/**
	 * A drop of "*" yields generated loot; every drop is non-empty.
	 */
	public static final ShuffleList<Enemy> MONSTERS = list(
			new Enemy("野兔", 0, "兔毛"), new Enemy("大老鼠", 1, "尾巴"), new Enemy("蝙蝠", 1, "翅膀"),
			new Enemy("史莱姆", 2, "黏液"), new Enemy("野狗", 2, "牙齿"), new Enemy("哥布林", 3, "*"),
			new Enemy("巨型蜘蛛", 3, "蛛丝"), new Enemy("狗头人", 4, "耳朵"), new Enemy("骷髅兵", 5, "骨头"),
			new Enemy("强盗", 5, "*"), new Enemy("野狼", 6, "狼皮"), new Enemy("僵尸", 6, "烂肉"),
			new Enemy("蜥蜴人战士", 7, "鳞片"), new Enemy("食人花", 8, "花瓣"), new Enemy("鹰身女妖", 9, "羽毛"),
			new Enemy("兽人战士", 10, "*"), new Enemy("熊", 11, "熊掌"), new Enemy("幽灵", 12, "灵质"),
			new Enemy("石像鬼", 13, "石块"), new Enemy("食尸鬼", 14, "指甲"), new Enemy("牛头人", 15, "牛角"),
			new Enemy("巨魔", 16, "*"), new Enemy("蝎狮", 18, "毒刺"), new Enemy("狮鹫", 19, "羽翼"),
			new Enemy("食人魔", 20, "大棒"), new Enemy("吸血鬼", 22, "*"), new Enemy("雪怪", 24, "白毛"),
			new Enemy("九头蛇", 26, "蛇头"), new Enemy("石巨人", 28, "核心"), new Enemy("死灵法师", 30, "*"),
			new Enemy("火元素", 32, "火种"), new Enemy("冰霜巨龙", 35, "龙鳞"), new Enemy("炎魔", 38, "角"),
			new Enemy("巫妖", 42, "*"), new Enemy("远古红龙", 46, "龙心"), new Enemy("深渊领主", 50, "王冠"));

	public static final ShuffleList<String> TITLES = list(
			"勇士", "骑士", "英雄", "冒险者", "大人", "阁下", "勋爵", "传奇", "流浪者", "守护者");

	public static final ShuffleList<String> strangerPrefixes = list(
			"神秘的", "流浪的", "疯狂的", "可疑的", "迷路的", "愤怒的", "孤独的", "蒙面的");

	public static final ShuffleList<String> labelPrefixes = list(
			"大祭司", "国王", "女王", "公爵", "长老", "将军", "大法师", "酋长");

	public static final ShuffleList<String> possessions = list(
			"护符", "戒指", "斗篷", "腰带", "手套", "靴子", "项链", "头冠", "卷轴", "水晶");

	/**
	 * The tests' loot name 古老 国王 的 戒指 is made of the first entry here, the first of
	 * pairSecondWords, the word 的 and the second of possessions.
	 */
	public static final ShuffleList<String> pairFirstWords = list(
			"古老", "闪亮", "破损", "神秘", "沉重", "发光", "诅咒", "精致", "朴素", "稀有");

	public static final ShuffleList<String> pairSecondWords = list(
			"国王", "巫师", "巨龙", "精灵", "月亮", "太阳", "深渊", "英雄", "先知", "风暴");

	/**
	 * Ten nouns; the save test's quest text 交付 信件 ends with the first one.
	 */
	public static final ShuffleList<String> jobs = list(
			"信件", "药草", "面包", "地图", "钥匙", "宝箱", "羊皮纸", "酒桶", "圣物", "草药包");

	/**
	 * Three syllable lists; a random title takes one from each in turn.
	 */
	public static final List<ShuffleList<String>> titleParts = Arrays.asList(
			list("阿", "贝", "卡", "达", "伊", "法", "加", "哈", "卢", "米"),
			list("尔", "兰", "诺", "瑞", "萨", "塔", "维", "克", "斯", "恩"),
			list("德", "特", "姆", "琳", "娜", "洛", "丝", "顿", "亚", "奥"));

	@SafeVarargs
	private static <T> ShuffleList<T> list(T... items) {
		// Arrays.asList views the varargs array as a fixed-size list, and that list goes to the
		// ShuffleList constructor.
		return new ShuffleList<>(Arrays.asList(items));
	}
}
