package com.pq.game;

/**
 * 任务，带目标的行为
 */
public final class Task {
	private final TaskType type;
	private final Enemy target;

	/**
	 * 私有构造函数
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	private Task(TaskType type, Enemy target) {
		if (type == null) throw new IllegalArgumentException("TaskType cannot be null"); //$NON-NLS-1$
		if (type == TaskType.KILL && target == null) throw new IllegalArgumentException("You cannot kill null"); //$NON-NLS-1$
		this.type = type;
		// Only KILL keeps a target. Other types drop any target passed, so equals, hashCode and
		// serialize see null for them.
		this.target = type == TaskType.KILL ? target : null;
	}

	/**
	 * 构造空任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task empty() {
		return new Task(TaskType.EMPTY, null);
	}

	/**
	 * 构造击杀任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task kill(Enemy enemy) {
		return new Task(TaskType.KILL, enemy);
	}

	/**
	 * 通过字符串反序列化创建Task
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task parse(String serialized) {
		String[] parts = serialized.split(";");
		// An unknown type name makes valueOf throw IllegalArgumentException.
		TaskType type = TaskType.valueOf(parts[0]);
		// For KILL, parts 1-3 become the Enemy arguments; a missing part or a non-numeric parts[2]
		// throws. Other types ignore any extra parts.
		return type == TaskType.KILL ? new Task(type, new Enemy(parts[1], Integer.valueOf(parts[2]), parts[3])) : new Task(type, null);
	}

	/**
	 * 构造购买任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task buying() {
		return new Task(TaskType.BUYING, null);
	}

	/**
	 * 构造交易任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task market() {
		return new Task(TaskType.MARKET, null);
	}

	/**
	 * 构造出售任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task sell() {
		return new Task(TaskType.SELL, null);
	}

	/**
	 * 构造前往任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public static Task heading() {
		return new Task(TaskType.HEADING, null);
	}

	/**
	 * 用type和target判断equals
	 */
	@Override
	public boolean equals(Object obj) {
		// Two non-KILL tasks of the same type are equal. KILL tasks also need equal targets.
		return obj instanceof Task
				? type.equals(((Task) obj).type) && (target == null ? ((Task) obj).target == null : target.equals(((Task) obj).target))
				: false;
	}

	/**
	 * 是否是击杀任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public boolean isKill() { return type == TaskType.KILL; }

	/**
	 * 是否是购买任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public boolean isBuying() { return type == TaskType.BUYING; }

    /**
     * 是否是交易任务
     * @Performance 时间复杂度 1；空间复杂度 1
     */
    public boolean isMarket() { return type == TaskType.MARKET; }

	/**
	 * hash
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	@SuppressWarnings("nls")
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 17;
		// Uses the same fields equals compares, so equal tasks share a hash code.
		result = prime * result + ((type == null) ? 0 : type.hashCode());
		result = prime * result + ((target == null) ? 0 : target.hashCode());
		return result;
	}

	/**
	 * 是否是出售任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public boolean isSell() { return type == TaskType.SELL; }

	/**
	 * 是否是前往任务
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public boolean isHeading() { return type == TaskType.HEADING; }

	/**
	 * 获取任务目标
	 * @Performance 时间复杂度 1；空间复杂度 1
	 */
	public Enemy getTarget() { return target; }

	/**
	 * 序列化
	 * @Performance 时间复杂度 target.serialize().length；空间复杂度 target.serialize().length
	 */
	public String serialize() {
		String result = type.toString();
		// Non-KILL tasks write only the type name, which parse accepts on its own.
		return target != null ? result + ";" + target.serialize() : result;
	}
}
