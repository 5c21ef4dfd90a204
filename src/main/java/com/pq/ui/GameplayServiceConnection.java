/*
 * Binds the gameplay activity to the service. It stores the service and marks the activity bound.
 * It registers the activity as a listener and makes sure the service's current game belongs to the
 * activity's playerId, loading and starting it if not. With a player in hand, it forces a full
 * view refresh. It applies any pending speedBoost once. It then decides whether the activity
 * should show its prompt.
 */
package com.pq.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

import com.pq.game.Player;
import com.pq.service.LocalBinder;

class GameplayServiceConnection implements ServiceConnection {
    final PhoneGameplayActivity activity;

    GameplayServiceConnection(PhoneGameplayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onServiceConnected(ComponentName className, IBinder service) {
        Log.d(PhoneGameplayActivity.TAG, "onServiceConnected");
        // The cast requires a LocalBinder; any other binder throws ClassCastException before the
        // bound flag is set.
        activity.gameplayService = ((LocalBinder)service).getService();
        activity.serviceBound = true;
        activity.gameplayService.addListener(activity);

        Player p = activity.gameplayService.getGame();
        // Reload only when no player is loaded or a different one is; playerId must be non-null.
        if (p == null || !activity.playerId.equals(p.getPlayerId())) {
            try {
                activity.gameplayService.startGame(activity.gameplayService.loadGame(activity.playerId));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed load is only printed, so p may still be null here.
            p = activity.gameplayService.getGame();
        }

        if (p != null) {
            activity.refreshView(p, true);
            // speedBoost is zeroed after use, so a later reconnect cannot add the same boost
            // twice.
            if (activity.speedBoost > 0) {
                p.addAccCount(4, activity.speedBoost);
                activity.speedBoost = 0;
            }
            // While accCount is positive the prompt is only marked as shown; once it reaches zero,
            // a previously shown prompt is raised again.
            if (p.getAccCount() > 0) {
                activity.setPromptShown(true);
            } else if (activity.isPromptShown()) {
                activity.showPrompt("加速时间已结束是否继续加速？");
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName className) {
        Log.d(PhoneGameplayActivity.TAG, "onServiceDisconnected");
        // Only the flag is cleared; gameplayService keeps its old reference, so callers must check
        // serviceBound.
        activity.serviceBound = false;
    }
}
