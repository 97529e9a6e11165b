/*
 * Builds scrambled tile orders for an n×n grid stored as a flat array, where index y*n+x is column
 * x, row y. The fill methods seed an identity list or the ids of a centered sub-square and pass it
 * to generate_random_seq. That method applies one of three scrambles and retries until
 * is_real_random_seq sees a change. For type 1 the fill methods turn its return value into the
 * hide id in hide_pic_type, and the crop helpers convert ids between the full grid and the
 * sub-square.
 */
package com.zaldebex.cd;

import com.zaldebex.framework.util.Utils;

import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class GameUtils {
	
	/**
	 * Mutable holder that lets the fill methods return a hide id next to the array; it holds -1
	 * until one is set.
	 */
	public static class hide_pic_type
	{
		public int id = -1;
		public hide_pic_type(int i)
		{
			id = i;
		}
	}
	
	/**
	 * Returns true at the first index that differs, and false when either array is null or all
	 * indices match; source_seq must be at least as long as target_seq.
	 */
	private static boolean is_real_random_seq(int[] target_seq, int[] source_seq)
	{
		boolean res = false;
		if (null != target_seq && null != source_seq)
		{
			for (int i = 0; i < target_seq.length; ++i)
			{
				if (target_seq[i] != source_seq[i])
				{
					res = true;
					break;
				}
			}
		}
		return res;
	}
	
	/**
	 * pos 0..n-1 names a row and pos n..2n-1 a column; for n=3, pos=1 with i=2 gives 5, and pos=4
	 * with i=2 gives 3*2+1=7.
	 */
	private static int magic_pos2id(int pos, int i, int n)
	{
		int res = 0;
		boolean ok = pos < n;
		if (ok)
		{
			res = n * pos + i;
		}
		else
		{
			res = n * i + (pos - n);
		}
		return res;
	}
	
	/**
	 * Cyclically shifts one row or column by step places toward higher positions. ids is the same
	 * cycle starting at offset step, and each pass moves every value forward one cell. A negative
	 * step becomes n+step, so row [a,b,c] with step -1 is shifted twice, giving [b,c,a]. An
	 * exception is logged and stops the rotation.
	 */
	private static void move_array_for_magic(int[] seq, int n, int pos, int step)
	{
		if (null != seq)
		{
			if (step < 0)
			{
				step += n;
			}
			int[] ids = new int[n];
			for (int i = 0; i < n; ++i)
			{
				int j = (i + step) % n;
				ids[i] = magic_pos2id(pos, j, n);
			}
			int i = 0;
			while (i < step)
			{
				try
				{
					int right = seq[ids[n - 1]];
					for (int j = n - 2; j >= 0; --j)
					{
						seq[ids[j + 1]] = seq[ids[j]];
					}
					seq[ids[0]] = right;
					i += 1;
				}
				catch (Exception e)
				{
					Utils.log('e', false, "GameUtils::move_array_for_magic", "Failed to move, exception : " + e.toString());
					break;
				}
			}
		}
	}
	
	/**
	 * Stores (cx, cy) as two list entries only if it is inside the grid and is not the cell just
	 * left, so the walk never steps straight back.
	 */
	private static void append_valid_next_pos(int cx, int cy, int px, int py, int n, List<Integer> list)
	{
		if (cx >= 0 && cy >= 0 && cx < n && cy < n && null != list)
		{
			if ((cx != px) || ((cx == px) && (cy != py)))
			{
				list.add(cx);
				list.add(cy);
			}
		}
	}
	
	/**
	 * Type 1 returns the walk's final flat index, and every other case returns 0. Null or unequal
	 * arrays, or an unknown type, leave target_seq untouched. Each branch retries until the result
	 * differs from source_seq, so the input must allow such an arrangement.
	 */
	protected static int generate_random_seq(int[] target_seq, int[] source_seq, int type, int n)
	{
		int res = 0;
		if (null != target_seq && null != source_seq)
		{
			if (target_seq.length != source_seq.length)
			{
				return res;
			}
			Random ran = new Random();
			if ((3 == type) || (4 == type))
			{
				// The draws empty the list, so each retry refills it.
				List<Integer> base_pos_list = new LinkedList<Integer>();
				while (true)
				{
					for (int i = 0; i < source_seq.length; ++i)
					{
						base_pos_list.add(source_seq[i]);
					}
					for (int i = 0; i < target_seq.length; ++i)
					{
						int idx = ran.nextInt(base_pos_list.size());
						target_seq[i] = base_pos_list.get(idx);
						base_pos_list.remove(idx);
					}
					if (is_real_random_seq(target_seq, source_seq))
					{
						break;
					}
				}
			}
			else if (1 == type)
			{
				for (int i = 0; i < target_seq.length; ++i)
				{
					target_seq[i] = source_seq[i];
				}
				List<Integer> base_pos_list = new LinkedList<Integer>();
				// The walk takes n*n/2+1 to n*n moves; for n=3, base is 5, giving 5 to 9 moves.
				int base = n * n / 2 + 1;
				while (true)
				{
					int step_cnt = ran.nextInt(n * n + 1 - base);
					step_cnt += base;
					int px = -1;
					int py = -1;
					int cx = 0;
					int cy = 0;
					for (int i = 0; i < step_cnt; ++i)
					{
						base_pos_list.clear();
						//check 4 directions
						append_valid_next_pos(cx + 1, cy, px, py, n, base_pos_list);
						append_valid_next_pos(cx - 1, cy, px, py, n, base_pos_list);
						append_valid_next_pos(cx, cy + 1, px, py, n, base_pos_list);
						append_valid_next_pos(cx, cy - 1, px, py, n, base_pos_list);
						int pos_idx = ran.nextInt(base_pos_list.size() / 2) * 2;
						px = cx;
						py = cy;
						cx = base_pos_list.get(pos_idx);
						cy = base_pos_list.get(pos_idx + 1);
						
						// The swap carries the value from index 0 along the walk, and jj ends at
						// its position. A retry happens only when the array equals source_seq
						// again, so that value is back at (0,0) where the walk restarts.
						int ii = py * n + px;
						int jj = cy * n + cx;
						int tmp = target_seq[ii];
						target_seq[ii] = target_seq[jj];
						target_seq[jj] = tmp;
						res = jj;
					}
					if (is_real_random_seq(target_seq, source_seq))
					{
						break;
					}
				}
			}
			else if (2 == type)
			{
				for (int i = 0; i < target_seq.length; ++i)
				{
					target_seq[i] = source_seq[i];
				}
				// steps holds every non-zero shift, e.g. {-2,-1,1,2} for n=3, so each rotation
				// moves its line.
				int step_cnt = (n - 1) * 2;
				int[] steps = new int[step_cnt];
				int idx = 0;
				for (int i = -(n - 1); i <= -1; ++i)
				{
					steps[idx++] = i;
				}
				for (int i = 1; i <= n - 1; ++i)
				{
					steps[idx++] = i;
				}
				int pos_cnt = n * 2;
				
				while (true)
				{
					List<Integer> base_pos_list = new LinkedList<Integer>();
					for (int i = 0; i < pos_cnt; ++i)
					{
						base_pos_list.add(i);
					}
					// Each pass rotates all 2n rows and columns once, in random order.
					for (int i = 0; i < pos_cnt; ++i)
					{
						int pos_idx = ran.nextInt(base_pos_list.size());
						int pos = base_pos_list.get(pos_idx);
						base_pos_list.remove(pos_idx);
						pos_idx = ran.nextInt(step_cnt);
						int step = steps[pos_idx];
						move_array_for_magic(target_seq, n, pos, step);
					}
					if (is_real_random_seq(target_seq, source_seq))
					{
						break;
					}
				}
			}
		}
		return res;
	}
	
	/**
	 * With level=5 and new_level=3, d/2=1 keeps x and y in 1..3, so id 6 is kept and id 5 is
	 * skipped. A new_level of -1 skips nothing, and an odd d leaves the extra margin at the right
	 * and bottom.
	 */
	public static boolean is_skip_picid(int id, int level, int new_level)
	{
		boolean res = false;
		if (-1 != new_level)
		{
			int x = id % level;
			int y = id / level;
			int d = level - new_level;
			if (x < d / 2 || y < d / 2 || x >= d / 2 + new_level || y >= d / 2 + new_level)
			{
				res = true;
			}
		}
		return res;
	}
	
	/**
	 * Removes the d/2 offset; for level=5 and new_level=3, id 6 maps to 0, and get_old_id maps 0
	 * back to 6.
	 */
	public static int get_new_id(int id, int level, int new_level)
	{
		int res = 0;
		int x = id % level;
		int y = id / level;
		int d = level - new_level;
		x -= d / 2;
		y -= d / 2;
		res = y * new_level + x;
		return res;
	}
	
	private static int get_old_id(int new_id, int level, int new_level)
	{
		int res = 0;
		int x = new_id % new_level;
		int y = new_id / new_level;
		int d = level - new_level;
		x += d / 2;
		y += d / 2;
		res = y * level + x;
		return res;
	}
	
	public static int[] fill_random_seq(int level, int type, hide_pic_type hide_pic_id)
	{
		int cnt = level * level;
		int[] res = new int[cnt];
		int[] available_seq = new int[cnt];
		for (int i = 0; i < cnt; ++i)
		{
			available_seq[i] = i;
		}
		int gen_res = GameUtils.generate_random_seq(res, available_seq, type, level);
		if ((1 == type) && (null != hide_pic_id))
		{
			hide_pic_id.id = gen_res;
			if (hide_pic_id.id < 0 || hide_pic_id.id >= level * level)
			{
				hide_pic_id.id = get_hide_pic_id(level);
			}
		}
		return res;
	}
	
	/**
	 * Scrambles only the ids of the centered square, in row order. The result therefore holds
	 * full-grid ids in a new_level×new_level layout. The walk index is mapped back through
	 * get_old_id. available_list has exactly new_level² slots, so new_level must be between 1 and
	 * level.
	 */
	public static int[] fill_new_random_seq(int level, int new_level, int type, hide_pic_type hide_pic_id)
	{
		int[] res = new int[new_level * new_level];
		
		int[] available_list = new int[new_level * new_level];
		for (int i = 0, j = 0; i < level * level; ++i)
		{
			if (!(GameUtils.is_skip_picid(i, level, new_level)))
			{
				available_list[j++] = i;
			}
		}
		int gen_res = GameUtils.generate_random_seq(res, available_list, type, new_level);
		if ((1 == type) && (null != hide_pic_id))
		{
			hide_pic_id.id = GameUtils.get_old_id(gen_res, level, new_level);
			if (hide_pic_id.id < 0 || hide_pic_id.id >= level * level)
			{
				hide_pic_id.id = get_hide_pic_id(level);
			}
		}
		return res;
	}
	
	/**
	 * Centre cell: level=3 gives 4, and level=4 gives 2*4+2=10.
	 */
	public static int get_hide_pic_id(int level)
	{
		return level / 2 * level + level / 2;
	}
}
