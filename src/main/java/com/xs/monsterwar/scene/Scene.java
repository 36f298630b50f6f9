/*
 * Base of every screen; each instance creates its own AssetManager when it is built.
 */
package com.xs.monsterwar.scene;

import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.assets.AssetManager;

/** A screen of the game, with the assets it loads. */
public class Scene extends ScreenAdapter {
	public final AssetManager assets = new AssetManager();
}
