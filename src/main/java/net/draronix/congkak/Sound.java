/*
 * Plays short sound effects through one static SoundPool shared by every caller. initSounds loads
 * five raw resources and maps each resource id to the sound id that SoundPool returns. playSound
 * looks up that sound id and plays it at full volume, calling initSounds first if nothing has been
 * loaded yet. Callers pass R.raw ids, not SoundPool ids.
 */
package net.draronix.congkak;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.HashMap;

import net.draronix.R;

public class Sound {
   
   private static SoundPool soundPool;
   /**
    * Keys are R.raw resource ids and values are the sound ids returned by SoundPool.load; the map
    * is a raw type, so lookups need a cast.
    */
   private static HashMap soundPoolMap;
   
   //Sound IDs
   private static final int soundClick = R.raw.click;
   private static final int soundExplos = R.raw.explos;
   private static final int soundBounce = R.raw.bounce;
   private static final int soundWhoosh = R.raw.whoosh;
   private static final int soundHammer = R.raw.hammer;
   
   /* Populate the SoundPool*/
   public static void initSounds(Context context) {
      // Up to four streams can play at once on the music stream, and calling this again replaces
      // both the pool and the map.
      soundPool = new SoundPool(4,AudioManager.STREAM_MUSIC,0);
      soundPoolMap = new HashMap();
      soundPoolMap.put( soundClick, soundPool.load(context, R.raw.click, 1));
      soundPoolMap.put( soundExplos, soundPool.load(context, R.raw.explos, 2));
      soundPoolMap.put( soundBounce, soundPool.load(context, R.raw.bounce, 3));
      soundPoolMap.put( soundWhoosh, soundPool.load(context, R.raw.whoosh, 4));
      soundPoolMap.put( soundHammer, soundPool.load(context, R.raw.hammer, 5));
   }
   
   /*Play a given sound in the soundPool*/
   public static void playSound(Context context, int soundID)     {
      if(soundPool == null || soundPoolMap == null) {
         initSounds(context);
      } 
      float volume = 1;
      // Left and right volume are both 1, priority is 1, loop 0 plays once, and rate 1f is normal
      // speed. An id that is not one of the five keys returns null from the map, and unboxing it
      // throws NullPointerException.
      soundPool.play((Integer) soundPoolMap.get(soundID), volume, volume, 1, 0, 1f);
   }
   
}
