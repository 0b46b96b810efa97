/*
 * Tests axis-aligned rectangle overlap between game objects. Hit areas from Hittable.getHitAreas
 * are relative to the object's top-left corner. The object overloads therefore first shift each
 * area by the object's left and top through calcAbsCoordinate into fresh rectangles. They then
 * fall through to the list-against-list and rectangle-against-list overloads, which stop at the
 * first overlapping pair. A Hittable passed in must also be a Drawable, since it is cast to read
 * its position.
 */
package kr.co.zennodex.util;

import android.graphics.RectF;

import zennodex.TVgame.spaceflight.model.Drawable;
import zennodex.TVgame.spaceflight.model.Hittable;

import java.util.ArrayList;

public class CollisionUtil {
	private static final String TAG = CollisionUtil.class.getSimpleName();

	public static boolean checkCollision(RectF orgArea, RectF targetArea) {

		// RectF.intersect returns false for rectangles that only touch at an edge. On true it
		// shrinks orgArea to the overlap, so the caller's rectangle changes only when a hit is
		// reported.
		if (orgArea.intersect(targetArea)) {
			return true;
		}
		return false;
	}

	public static boolean checkCollision(RectF org,
			ArrayList<RectF> targetHitAreas) {

		for (RectF targetHitRect : targetHitAreas) {
			if (checkCollision(org, targetHitRect)) {
				return true;
			}
		}

		return false;
	}

	public static boolean checkCollision(ArrayList<RectF> orgs,
			ArrayList<RectF> targetHitAreas) {

		for (RectF orgHitRect : orgs) {
			if (checkCollision(orgHitRect, targetHitAreas)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * 히트영역이 있는 오브젝트에게 해당 영역이 없는 오브젝트가 충돌했는지 검사
	 */
	public static boolean checkCollision(ArrayList<RectF> orgs,
			Hittable target) {
		ArrayList<RectF> absTargetHitAreas = new ArrayList<RectF>();
		for (final RectF targetHitRect : target.getHitAreas()) {
			absTargetHitAreas.add(calcAbsCoordinate((Drawable) target,
					targetHitRect));
		}
		return checkCollision(orgs, absTargetHitAreas);
	}
 

	
	/**
	 * 두개의 오브젝트 모두 히트영역이 정의되어있을때 => target은 상대좌표이므로 절대좌표로 변환을 해주어야함
	 */
	public static boolean checkCollision(Hittable org, Hittable target) {
		ArrayList<RectF> absOrgHitAreas = new ArrayList<RectF>();
		ArrayList<RectF> absTargetHitAreas = new ArrayList<RectF>();
		for (RectF orgHitRect : org.getHitAreas()) {
			absOrgHitAreas.add(calcAbsCoordinate((Drawable) org, orgHitRect));
		}
		for (RectF targetHitRect : target.getHitAreas()) {
			absTargetHitAreas.add(calcAbsCoordinate((Drawable) target,
					targetHitRect));
		}
		return checkCollision(absOrgHitAreas, absTargetHitAreas);
	}

	/**
	 * 히트영역이 있는 오브젝트에게 히트영역이 없는 오브젝트가 충돌했는지 검사
	 */
	public static boolean checkCollision(Hittable org, Drawable target) {
		ArrayList<RectF> absOrgHitAreas = new ArrayList<RectF>();
		for (RectF orgHitRect : org.getHitAreas()) {
			absOrgHitAreas.add(calcAbsCoordinate((Drawable) org, orgHitRect));
		}
		// The target's bounds become the single probe rectangle, tested against each of the org's
		// absolute hit areas.
		RectF rect = new RectF(target.getLeft(), target.getTop(),
				target.getRight(), target.getBottom());
		return checkCollision(rect, absOrgHitAreas);
	}

 

	/**
	 * 히트영역을 실제 좌표계로 계산
	 */
	public static RectF calcAbsCoordinate(Drawable d, RectF relativeRect) {
		// Example: an object at left 100, top 50 with relative area (10, 5, 30, 25) gives (110,
		// 55, 130, 75).
		float l = d.getLeft() + relativeRect.left;
		float r = d.getLeft() + relativeRect.right;
		float t = d.getTop() + relativeRect.top;
		float b = d.getTop() + relativeRect.bottom;
		return new RectF(l, t, r, b);
	}

}
