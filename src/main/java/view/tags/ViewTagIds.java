package view.tags;

public final class ViewTagIds {
   /**
    * Key for setViewTag. Anyone reading the holder must use it too.
    */
   public static final int viewTagId;

   static {
      viewTagId = 2131362432;
   }
}
