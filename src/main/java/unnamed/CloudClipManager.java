package unnamed;

import cn.norvavio.moffice.OfficeApp;

public final class CloudClipManager {
   private static CloudClipManager instance;
   boolean overseas = false;

   private CloudClipManager() {
      String channel = OfficeApp.getInstance().getChannelId();
      boolean result = false;
      // overseas is true only when the channel id contains neither "cn" nor "miit".
      if(!channel.contains("cn")) {
         result = !channel.contains("miit");
      }
      this.overseas = result;
   }

   /**
    * Created lazily, without locking.
    */
   public static CloudClipManager getInstance() {
      if(instance == null) {
         instance = new CloudClipManager();
      }
      return instance;
   }

   /** Makes the instance, which reads the channel, before isValid is asked. */
   public static void init() {
      getInstance();
   }

   /** Reads the channel again, so that a changed channel counts. */
   public static void refresh() {
      instance = new CloudClipManager();
   }

   /**
    * Returns false for the Japan version, or when both channel ids equal "en00002".
    */
   public static boolean isValid() {
      boolean bothEn00002 = OfficeApp.getInstance().getChannelId().equals("en00002") && OfficeApp.getInstance().readUmengChannel().equals("en00002");
      return !FeatureChecker.isJapanVersion() && !bothEn00002;
   }
}
