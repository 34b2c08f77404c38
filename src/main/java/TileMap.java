/*
 * Holds the live level as static state, so only one map exists at a time. loadMap sets the grid
 * size and per-map numbers for an id, reads one byte per tile from a resource into tileIds,
 * derives flag bits for each tile into tileFlags, and then loads the shared images. Three drawing
 * passes (drawBackground, drawTiles, drawOverlay) walk the visible tile window taken from
 * GameCanvas and choose images by flag bits and animFrame. loadSprites and loadLabels set up
 * per-level decorations that drawSprites and drawLabels cull against the camera. The lookup
 * methods turn tile or pixel coordinates into a row-major index, setPressed and clearPressed
 * change bit 1024 at run time, and release drops the grid, so drawing then needs loadMap again.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class TileMap {
   public static int mapWidth;
   public static int mapHeight;
   public static int mapPixelWidth;
   public static int mapPixelHeight;
   /**
    * Row-major grid of tile ids, read at index y * mapWidth + x. Id 0 is empty, and id n is drawn
    * from row n - 1 of the vertical tileset strip.
    */
   private static char[] tileIds;
   /**
    * Flag bits for each cell, built from the id in loadMap and starting at zero because a new int
    * array is zeroed. Bit 1024 is the only one changed afterwards, by setPressed and clearPressed.
    */
   private static int[] tileFlags;
   /**
    * Marks which ids appear in the loaded map: id n sets slot n - 1, so ids 1 to 200 fit.
    */
   private static boolean[] tileUsed;
   public static Image tileset;
   private static Image underwaterImage;
   private static Image waterFlowImage;
   private static Image nightTileImage0;
   private static Image nightTileImage1;
   private static Image twinWaterFlowImage;
   private static Image waterSurfaceImage;
   private static Image[] spriteSheets;
   private static int spriteCount;
   private static int[] spriteFrame;
   private static int[] spriteScreenX;
   private static int[] spriteScreenY;
   private static int[] spriteHalfWidth;
   private static int[] spriteHeight;
   private static Image bridgeImage;
   /**
    * Several literals assume this value of 24, such as the + 12 in setSprite and source row 504
    * (21 × 24) in the drawing passes.
    */
   public static int tileSize = 24;
   /**
    * Scratch values for the parallax maths in drawTiles and drawOverlay, overwritten for every
    * shifted tile. Only parallaxEndX feeds a draw call.
    */
   private static int parallaxBaseX;
   private static int parallaxOffset;
   private static int parallaxEndX;
   private static int parallaxShift;
   private static String[] labelTexts;
   private static int[] labelX;
   private static int[] labelY;
   private static int[] labelWidth;
   private static int labelCount;
   /**
    * Per-map numbers set by loadMap. The five that loadMap resets start at -1 for each map, and a
    * map's branch may leave them there.
    */
   public static int mapKind;
   public static int tileSetId;
   public static int specialId;
   public static int extraLength;
   public static int exitId;
   public static int spawnId;
   public static int mapExtentX;
   public static int mapExtentY;
   public static int layoutStep;
   public static int layoutCount;
   public static int modeFlag;
   public static int zoneOffset;
   /**
    * Exit and spawn values for maps that set exitId or spawnId. Other maps keep whatever the
    * previous loadMap left in them.
    */
   public static int exitX;
   public static int exitY;
   public static int spawnX;
   public static int spawnY;

   /**
    * Clearing the array makes the next loadSprites for sets 0, 6 or 13 load the sheet again
    * instead of keeping the one it holds.
    */
   public static void releaseSprites() {
      spriteSheets = null;
   }

   /**
    * Keeps underwaterImage, twinWaterFlowImage, bridgeImage and tileUsed, so loadImages later
    * reloads only what is cleared here. After this call every drawing pass and lookup needs
    * loadMap first, because tileIds and tileFlags are null.
    */
   public static void release() {
      tileset = null;
      waterFlowImage = null;
      waterSurfaceImage = null;
      nightTileImage0 = null;
      nightTileImage1 = null;
      spriteSheets = null;
      tileIds = null;
      tileFlags = null;
      System.gc();
   }

   /**
    * Replaces the label set for a level. An id with no branch leaves labelCount at 0, so
    * drawLabels draws nothing even though the old arrays stay allocated. Each branch must set
    * labelCount before allocLabels, because allocLabels sizes the arrays from it, and every
    * setLabel index must stay below it.
    */
   public static void loadLabels(int levelId) {
      labelCount = 0;
      if(levelId == 0) {
         labelCount = 3;
         allocLabels();
         setLabel(0, "Làng Echigo /", 2333, 509);
         setLabel(1, "Cánh đồng Hiya", 672, 5);
         setLabel(2, "* Khu đá đỏ Aiko", 72, 341);
      }

      if(levelId == 1) {
         labelCount = 1;
         allocLabels();
         setLabel(0, "Khu đá đỏ Akai /", 795, 845);
      }

      if(levelId == 2) {
         labelCount = 2;
         allocLabels();
         setLabel(0, "* Dòng sông băng", 60, 197);
         setLabel(1, "Khu đá đỏ Akai", 4560, 293);
      }

      if(levelId == 3) {
         labelCount = 6;
         allocLabels();
         setLabel(0, "* Khu đá đỏ Akai", 48, 389);
         setLabel(1, "Miệng núi lửa /", 3519, 197);
         setLabel(2, "Bán HP-MP", 1344, 197);
         setLabel(3, "Bán Items", 1992, 149);
         setLabel(4, "Nhà ông Okamura", 1944, 341);
         setLabel(5, "Nhà bà Katayama", 2664, 77);
      }

      if(levelId == 4) {
         labelCount = 2;
         allocLabels();
         setLabel(0, "Dòng sông băng /", 5412, 365);
         setLabel(1, "Hồ trăng", 132, 365);
      }

      if(levelId == 5) {
         labelCount = 2;
         allocLabels();
         setLabel(0, "Dòng sông băng", 144, 5);
         setLabel(1, "Hẻm núi Takana /", 1308, 197);
      }

      if(levelId == 6) {
         labelCount = 3;
         allocLabels();
         setLabel(0, "* Hồ trăng", 156, 413);
         setLabel(1, "Làng Oshin", 1332, 725);
         setLabel(2, "Rừng chết /", 2246, 221);
      }

      if(levelId == 7) {
         labelCount = 2;
         allocLabels();
         setLabel(0, "* Làng Echigo", 120, 605);
         setLabel(1, "Hang núi Kurai /", 3000, 389);
      }

      if(levelId == 9) {
         labelCount = 1;
         allocLabels();
         setLabel(0, "* Hẻm núi Takana", 120, 461);
      }

      if(levelId == 11) {
         labelCount = 9;
         allocLabels();
         setLabel(0, "Hẻm núi Takana", 4704, 29);
         setLabel(1, "* Đền Amaterasu", 96, 437);
         setLabel(2, "Làng Oshin", 3888, 341);
         setLabel(3, "Kính chào Quý khách", 3888, 360);
         setLabel(4, "Nhà khoa học Maikubi", 3552, 389);
         setLabel(5, "Bán HP-MP", 1344, 269);
         setLabel(6, "Bán Items", 1968, 245);
         setLabel(7, "Nhà hàng chay", 1968, 365);
         setLabel(8, "Nơi thí nghiệm", 3240, 365);
      }

      if(levelId == 12) {
         labelCount = 1;
         allocLabels();
         setLabel(0, "Làng Oshin /", 3480, 413);
      }

      if(levelId == 13) {
         labelCount = 2;
         allocLabels();
         setLabel(0, "Động Tamatamo", 3480, 29);
         setLabel(1, "* Phong ấn Ounio", 84, 461);
      }

      if(levelId == 17) {
         labelCount = 1;
         allocLabels();
         setLabel(0, "Rừng tối /", 1560, 221);
      }

   }

   // Stores a label horizontally centred on the given x.
   private static void setLabel(int index, String text, int x, int y) {
      labelTexts[index] = text;
      labelX[index] = x;
      labelY[index] = y;
      // Shifts the stored x left by half the text width, so the text is centred on the given x.
      // For example, x 1332 with a text width of 80 is stored as 1292.
      labelX[index] -= Midlet.textWidth(text) >> 1;
      // The full width is kept so that drawLabels can test the label's right edge against the
      // camera.
      labelWidth[index] = Midlet.textWidth(text);
   }

   public static void drawLabels(Graphics graphics) {
      for(int i = 0; i < labelCount; ++i) {
         // Draws a label only if part of it is in view. Horizontally, its span x to x + width must
         // touch the view. Vertically, y must not be above cameraY, and y - 14 must not be below
         // the bottom edge, which gives a 14-pixel margin below the view.
         if(labelX[i] + labelWidth[i] >= GameCanvas.cameraX && labelX[i] <= GameCanvas.cameraX + GameCanvas.viewWidth && labelY[i] >= GameCanvas.cameraY && labelY[i] - 14 <= GameCanvas.cameraY + GameCanvas.viewHeight) {
            Midlet.drawText(graphics, labelTexts[i], labelX[i], labelY[i], 0);
         }
      }

   }

   private static void allocLabels() {
      labelTexts = new String[labelCount];
      labelX = new int[labelCount];
      labelY = new int[labelCount];
      labelWidth = new int[labelCount];
   }

   /**
    * Sets up a fixed list of sprite positions for a set id; other ids leave spriteCount at 0. Sets
    * 0, 6 and 13 load the sheet only when spriteSheets is null, and a failed load is swallowed.
    * Sets 2 and 17 always build a new one-image array through GameCanvas.loadImage.
    */
   public static void loadSprites(int setId) {
      spriteCount = 0;
      if(setId == 0) {
         if(spriteSheets == null) {
            spriteSheets = new Image[1];

            try {
               spriteSheets[0] = Image.createImage("/t/h0.png");
            } catch (Exception e) {
               ;
            }
         }

         // spriteCount must be set before allocSprites, because allocSprites sizes every
         // per-sprite array from it.
         spriteCount = 7;
         allocSprites();
         setSprite(0, 0, 67, 26);
         setSprite(1, 0, 88, 6);
         setSprite(2, 0, 72, 17);
         setSprite(3, 0, 50, 16);
         setSprite(4, 0, 15, 9);
         setSprite(5, 0, 22, 25);
         setSprite(6, 0, 55, 28);
      }

      if(setId == 2) {
         spriteSheets = new Image[1];
         spriteSheets[0] = GameCanvas.loadImage("/i/n0.png");
         spriteCount = 1;
         allocSprites();
         setSprite(0, 0, 93, 14);
      }

      if(setId == 6) {
         if(spriteSheets == null) {
            spriteSheets = new Image[1];

            try {
               spriteSheets[0] = Image.createImage("/t/h0.png");
            } catch (Exception e) {
               ;
            }
         }

         spriteCount = 14;
         allocSprites();
         setSprite(0, 0, 73, 21);
         setSprite(1, 0, 49, 17);
         setSprite(2, 0, 65, 27);
         setSprite(3, 0, 97, 13);
         setSprite(4, 0, 39, 7);
         setSprite(5, 0, 19, 9);
         setSprite(6, 0, 2, 20);
         setSprite(7, 0, 22, 29);
         setSprite(8, 0, 1, 32);
         setSprite(9, 0, 11, 15);
         setSprite(10, 0, 45, 27);
         setSprite(11, 0, 47, 32);
         setSprite(12, 0, 80, 12);
         setSprite(13, 0, 76, 6);
      }

      if(setId == 13) {
         if(spriteSheets == null) {
            spriteSheets = new Image[1];

            try {
               spriteSheets[0] = Image.createImage("/t/h0.png");
            } catch (Exception e) {
               ;
            }
         }

         spriteCount = 11;
         allocSprites();
         setSprite(0, 0, 116, 20);
         setSprite(1, 0, 102, 9);
         setSprite(2, 0, 98, 19);
         setSprite(3, 0, 69, 15);
         setSprite(4, 0, 47, 20);
         setSprite(5, 0, 41, 15);
         setSprite(6, 0, 56, 18);
         setSprite(7, 0, 67, 7);
         setSprite(8, 0, 103, 4);
         setSprite(9, 0, 111, 7);
         setSprite(10, 0, 144, 6);
      }

      if(setId == 17) {
         spriteSheets = new Image[1];
         spriteSheets[0] = GameCanvas.loadImage("/i/n1.png");
         spriteCount = 1;
         allocSprites();
         setSprite(0, 0, 12, 12);
      }

   }

   // Places a sprite on tile (x, y), anchored at the bottom centre of the tile.
   private static void setSprite(int index, int unusedSheet, int x, int y) {
      spriteFrame[index] = 0;
      // Converts tile coordinates to pixels. Adding 12 (half of 24) moves x to the tile's centre
      // column. For example, tile (67, 26) gives x = 67 × 24 + 12 = 1620 and y = 624.
      spriteScreenX[index] = x * tileSize + 12;
      spriteScreenY[index] = y * tileSize;
      // The width and height always come from sheet 0, whatever the second argument is. They are
      // used only for culling in drawSprites.
      spriteHalfWidth[index] = spriteSheets[0].getWidth() >> 1;
      spriteHeight[index] = spriteSheets[0].getHeight();
   }

   private static void allocSprites() {
      spriteFrame = new int[spriteCount];
      spriteScreenX = new int[spriteCount];
      spriteScreenY = new int[spriteCount];
      spriteHalfWidth = new int[spriteCount];
      spriteHeight = new int[spriteCount];
   }

   /**
    * Uses anchor 33, which is Graphics.HCENTER | Graphics.BOTTOM, so the stored point is the
    * image's bottom centre. The cull test therefore spans half the width each way and the full
    * height upward from that point.
    */
   public static void drawSprites(Graphics graphics) {
      for(int i = 0; i < spriteCount; ++i) {
         if(spriteScreenX[i] + spriteHalfWidth[i] >= GameCanvas.cameraX && spriteScreenX[i] - spriteHalfWidth[i] <= GameCanvas.cameraX + GameCanvas.viewWidth && spriteScreenY[i] >= GameCanvas.cameraY && spriteScreenY[i] - spriteHeight[i] <= GameCanvas.cameraY + GameCanvas.viewHeight) {
            graphics.drawImage(spriteSheets[spriteFrame[i]], spriteScreenX[i], spriteScreenY[i], 33);
         }
      }

   }

   /**
    * Each image is loaded only while its field is null, so repeated calls from loadMap reuse what
    * is already loaded. GameCanvas.lowQuality chooses between the _hi and plain files, and in low
    * quality the bridge image is not loaded at all; drawOverlay returns before it would draw one.
    * Any failure ends the MIDlet.
    */
   static final void loadImages() {
      try {
         if(tileset == null) {
            tileset = Image.createImage("/t/t.png");
         }

         if(underwaterImage == null) {
            if(!GameCanvas.lowQuality) {
               underwaterImage = Image.createImage("/t/uwt_hi.png");
            } else {
               underwaterImage = Image.createImage("/t/uwt.png");
            }
         }

         if(waterFlowImage == null) {
            waterFlowImage = Image.createImage("/t/wtf.png");
         }

         if(twinWaterFlowImage == null) {
            twinWaterFlowImage = Image.createImage("/t/twtf.png");
         }

         if(waterSurfaceImage == null) {
            if(!GameCanvas.lowQuality) {
               waterSurfaceImage = Image.createImage("/t/wts_hi.png");
            } else {
               waterSurfaceImage = Image.createImage("/t/wts.png");
            }
         }

         if(bridgeImage == null && !GameCanvas.lowQuality) {
            bridgeImage = Image.createImage("/t/tb.png");
         }

         if(nightTileImage0 == null) {
            nightTileImage0 = GameCanvas.loadImage("/t/nt0.png");
         }

         if(nightTileImage1 == null) {
            nightTileImage1 = GameCanvas.loadImage("/t/nt1.png");
         }

         System.gc();
      } catch (Exception e) {
         Midlet.instance.exit();
      }
   }

   /**
    * Branches may set only some of the per-map fields. Only the five reset below start at -1, and
    * every other field, including mapWidth and mapHeight for an id with no branch, keeps the
    * previous map's value. The whole grid must then be read, or the MIDlet exits.
    */
   public static void loadMap(int mapId) {
      int id = mapId;
      tileUsed = new boolean[200];
      specialId = -1;
      spawnId = -1;
      exitId = -1;
      tileSetId = -1;
      mapKind = -1;
      // Id 18 is handled as id 6 from here on, including its size, its fields and the resource
      // "/m/6" it reads.
      if(id == 18) {
         id = 6;
      }

      if(id == 0) {
         mapWidth = 100;
         mapHeight = 30;
         mapKind = 1;
         mapExtentX = 912;
         mapExtentY = 912;
         tileSetId = 3;
         layoutStep = 24;
         layoutCount = 456;
         exitId = 2;
         exitX = 4680;
         exitY = 336;
      }

      if(id == 1) {
         mapWidth = 40;
         mapHeight = 40;
         tileSetId = 0;
         layoutStep = 24;
         layoutCount = 408;
         mapKind = 19;
         mapExtentX = 432;
         mapExtentY = 336;
      }

      if(id == 2) {
         mapWidth = 200;
         mapHeight = 16;
         mapKind = 4;
         mapExtentX = 5472;
         mapExtentY = 408;
         spawnId = 0;
         spawnX = 672;
         spawnY = 48;
         tileSetId = 22;
         layoutStep = 24;
         layoutCount = 312;
      }

      if(id == 3) {
         mapWidth = 150;
         mapHeight = 21;
         mapKind = 0;
         mapExtentX = 2352;
         mapExtentY = 576;
         tileSetId = 7;
         layoutStep = 24;
         layoutCount = 672;
      }

      if(id == 4) {
         mapWidth = 230;
         mapHeight = 20;
         tileSetId = 2;
         layoutStep = 24;
         layoutCount = 264;
         spawnId = 5;
         spawnX = 24;
         spawnY = 72;
      }

      if(id == 5) {
         mapWidth = 61;
         mapHeight = 30;
         extraLength = 624;
         tileSetId = 6;
         layoutStep = 24;
         layoutCount = 480;
         specialId = 20;
         modeFlag = 0;
         zoneOffset = 48;
         exitId = 4;
         exitX = 96;
         exitY = 432;
      }

      if(id == 6) {
         mapWidth = 100;
         mapHeight = 34;
         mapKind = 5;
         mapExtentX = 1416;
         mapExtentY = 264;
         tileSetId = 9;
         layoutStep = 24;
         layoutCount = 552;
         spawnId = 11;
         spawnX = 4656;
         spawnY = 48;
      }

      if(id == 7) {
         mapWidth = 130;
         mapHeight = 30;
         mapKind = 3;
         mapExtentX = 3552;
         mapExtentY = 240;
         tileSetId = 8;
         layoutStep = 24;
         layoutCount = 72;
      }

      if(id == 8) {
         mapWidth = 51;
         mapHeight = 41;
         mapKind = 7;
         mapExtentX = 3072;
         mapExtentY = 480;
      }

      if(id == 9) {
         mapWidth = 150;
         mapHeight = 26;
         mapKind = 6;
         mapExtentX = 2352;
         mapExtentY = 312;
         tileSetId = 17;
         layoutStep = 24;
         layoutCount = 288;
      }

      if(id == 10) {
         mapWidth = 100;
         mapHeight = 60;
         mapKind = 15;
         mapExtentX = 3600;
         mapExtentY = 288;
         spawnId = 13;
         spawnX = 3528;
         spawnY = 72;
      }

      if(id == 11) {
         mapWidth = 200;
         mapHeight = 24;
         mapKind = 12;
         mapExtentX = 3552;
         mapExtentY = 480;
         exitId = 6;
         exitX = 1344;
         exitY = 768;
      }

      if(id == 12) {
         mapWidth = 150;
         mapHeight = 25;
         tileSetId = 11;
         layoutStep = 24;
         layoutCount = 504;
      }

      if(id == 13) {
         mapWidth = 150;
         mapHeight = 25;
         mapKind = 14;
         mapExtentX = 672;
         mapExtentY = 408;
         exitId = 10;
         exitX = 600;
         exitY = 1392;
      }

      if(id == 14) {
         mapWidth = 30;
         mapHeight = 20;
         tileSetId = 13;
         layoutStep = 24;
         layoutCount = 528;
      }

      if(id == 16) {
         mapWidth = 20;
         mapHeight = 15;
      }

      if(id == 17) {
         mapWidth = 70;
         mapHeight = 14;
         mapKind = 9;
         mapExtentX = 3552;
         mapExtentY = 432;
         tileSetId = 15;
         layoutStep = 24;
         layoutCount = 384;
      }

      if(id == 15) {
         mapWidth = 151;
         mapHeight = 20;
         mapKind = 17;
         mapExtentX = 1632;
         mapExtentY = 288;
         tileSetId = 10;
         layoutStep = 24;
         layoutCount = 144;
         exitId = 21;
         exitX = 360;
         exitY = 432;
      }

      if(id == 19) {
         mapWidth = 20;
         mapHeight = 16;
         tileSetId = 1;
         layoutStep = 24;
         layoutCount = 120;
      }

      if(id == 20) {
         mapWidth = 20;
         mapHeight = 12;
         mapKind = 5;
         mapExtentX = 1416;
         mapExtentY = 696;
      }

      if(id == 21) {
         mapWidth = 20;
         mapHeight = 20;
         spawnId = 15;
         spawnX = 624;
         spawnY = 48;
      }

      if(id == 22) {
         mapWidth = 23;
         mapHeight = 15;
         mapKind = 2;
         mapExtentX = 4752;
         mapExtentY = 120;
      }

      // For example, map 0 at 100 × 30 tiles gives 2400 × 720 pixels.
      mapPixelWidth = mapWidth * tileSize;
      mapPixelHeight = mapHeight * tileSize;

      try {
         // The path starts with "/", so it is resolved from the root of the application's
         // resources. A missing resource returns null, and the first read then throws into the
         // catch below.
         InputStream in = "".getClass().getResourceAsStream("/m/" + id);
         tileIds = new char[mapWidth * mapHeight];
         tileFlags = new int[mapWidth * mapHeight];
         int index = 0;

         // One byte per tile; each tile id maps to a set of behaviour flag bits.
         while(true) {
            // Reads exactly mapWidth × mapHeight bytes and ignores any bytes after them.
            if(index >= mapWidth * mapHeight) {
               break;
            }

            // If the stream ends early, read returns -1, which casts to char 65535. The tileUsed
            // index below then throws, and the catch exits.
            tileIds[index] = (char)in.read();
            if(tileIds[index] != 0) {
               tileUsed[tileIds[index] - 1] = true;
            }

            // The tests below OR bits together, so an id listed in several tests gets each of
            // those bits. For example, id 51 and id 111 both end up with 2 | 4 | 8 | 16384, id 110
            // with 32768 | 524288, and id 142 with 2 | 65536.
            if(tileIds[index] == 1 || tileIds[index] == 2 || tileIds[index] == 3 || tileIds[index] == 4 || tileIds[index] == 5 || tileIds[index] == 6 || tileIds[index] == 7 || tileIds[index] == 11 || tileIds[index] == 14 || tileIds[index] == 17 || tileIds[index] == 43 || tileIds[index] == 51 || tileIds[index] == 63 || tileIds[index] == 65 || tileIds[index] == 67 || tileIds[index] == 68 || tileIds[index] == 71 || tileIds[index] == 72 || tileIds[index] == 83 || tileIds[index] == 84 || tileIds[index] == 85 || tileIds[index] == 87 || tileIds[index] == 91 || tileIds[index] == 94 || tileIds[index] == 97 || tileIds[index] == 98 || tileIds[index] == 106 || tileIds[index] == 107 || tileIds[index] == 111 || tileIds[index] == 117 || tileIds[index] == 118 || tileIds[index] == 119 || tileIds[index] == 125 || tileIds[index] == 126 || tileIds[index] == 129 || tileIds[index] == 130 || tileIds[index] == 131 || tileIds[index] == 133 || tileIds[index] == 136 || tileIds[index] == 138 || tileIds[index] == 139 || tileIds[index] == 142) {
               tileFlags[index] |= 2;
            }

            if(tileIds[index] == 124 || tileIds[index] == 116 || tileIds[index] == 123 || tileIds[index] == 44 || tileIds[index] == 12 || tileIds[index] == 15 || tileIds[index] == 16 || tileIds[index] == 45 || tileIds[index] == 10 || tileIds[index] == 9) {
               tileFlags[index] |= 8192;
            }

            if(tileIds[index] == 23) {
               tileFlags[index] |= 32;
            }

            if(tileIds[index] == 24) {
               tileFlags[index] |= 128;
            }

            if(tileIds[index] == 6 || tileIds[index] == 15 || tileIds[index] == 51 || tileIds[index] == 95 || tileIds[index] == 97 || tileIds[index] == 106 || tileIds[index] == 111 || tileIds[index] == 123 || tileIds[index] == 125 || tileIds[index] == 138 || tileIds[index] == 140) {
               tileFlags[index] |= 4;
            }

            if(tileIds[index] == 7 || tileIds[index] == 16 || tileIds[index] == 51 || tileIds[index] == 96 || tileIds[index] == 98 || tileIds[index] == 107 || tileIds[index] == 111 || tileIds[index] == 124 || tileIds[index] == 126 || tileIds[index] == 139 || tileIds[index] == 141) {
               tileFlags[index] |= 8;
            }

            if(tileIds[index] == 25) {
               tileFlags[index] |= 64;
               // Inherit the 0x2000 bit from the tile directly above.
               if((tileFlags[index - mapWidth] & 8192) == 8192) {
                  tileFlags[index] |= 8192;
               }
            }

            if(tileIds[index] == 34) {
               tileFlags[index] |= 4096;
            }

            if(tileIds[index] == 33) {
               tileFlags[index] |= 256;
            }

            if(tileIds[index] == 17) {
               tileFlags[index] |= 2048;
            }

            if(tileIds[index] == 103 || tileIds[index] == 104 || tileIds[index] == 105 || tileIds[index] == 26) {
               tileFlags[index] |= 512;
            }

            if(tileIds[index] == 51 || tileIds[index] == 111 || tileIds[index] == 68) {
               tileFlags[index] |= 16384;
            }

            if(tileIds[index] == 82 || tileIds[index] == 110 || tileIds[index] == 143) {
               tileFlags[index] |= 32768;
            }

            if(tileIds[index] == 113) {
               tileFlags[index] |= 131072;
            }

            if(tileIds[index] == 142) {
               tileFlags[index] |= 65536;
            }

            if(tileIds[index] == 40 || tileIds[index] == 41) {
               tileFlags[index] |= 262144;
            }

            if(tileIds[index] == 110) {
               tileFlags[index] |= 524288;
            }

            if(tileIds[index] == 143) {
               tileFlags[index] |= 1048576;
            }

            ++index;
         }
         in.close();
      } catch (Exception e) {
         System.out.println("Error Load Map");
         e.printStackTrace();
         Midlet.instance.exit();
      }

      // Images are loaded after the grid, so a failed map read exits before any image loading
      // starts.
      loadImages();
   }

   /**
    * The first pass over the visible window, drawn column by column. GameCanvas must keep its
    * cameraMinX..cameraMaxX and cameraTileY..cameraMaxY bounds inside the map, because tileIds is
    * indexed directly here.
    */
   public static final void drawBackground(Graphics graphics) {
      System.out.println(GameCanvas.frameTick);

      for(int tx = GameCanvas.cameraMinX; tx < GameCanvas.cameraMaxX; ++tx) {
         for(int ty = GameCanvas.cameraTileY; ty < GameCanvas.cameraMaxY; ++ty) {
            int tile;
            if((tile = tileIds[ty * mapWidth + tx] - 1) != -1) {
               // In game state 15, two frames out of three fill the cell with a flat colour
               // instead of the tile. For example, frameTick 0, 3 and 6 draw the tile, and 1, 2, 4
               // and 5 fill it.
               if(GameCanvas.gameState2 == 15 && GameCanvas.frameTick % 3 != 0) {
                  graphics.setColor(1513480);
                  graphics.fillRect(tx * tileSize, ty * tileSize, tileSize, tileSize);
               } else {
                  graphics.drawRegion(tileset, 0, tile * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               }
            }

            if((flagsAt(tx, ty) & 32) == 32) {
               // animFrame % 4 steps through four 24-pixel frames of the flow strip, moving on
               // every tick.
               graphics.drawRegion(waterFlowImage, 0, tileSize * (GameCanvas.animFrame % 4), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
            } else if((flagsAt(tx, ty) & 64) == 64) {
               // A bit-64 cell first gets a backdrop from the cell above it: the flow animation if
               // that cell has bit 32, otherwise tileset row 21 (y 504) if that cell has bit 8192.
               // For a cell in row 0 the cell above is outside the grid, so flagsAt returns 1000,
               // which includes bit 32.
               if((flagsAt(tx, ty - 1) & 32) == 32) {
                  graphics.drawRegion(waterFlowImage, 0, tileSize * (GameCanvas.animFrame % 4), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if((flagsAt(tx, ty - 1) & 8192) == 8192) {
                  graphics.drawRegion(tileset, 0, 504, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               }

               // (animFrame % 8) >> 2 picks between two frames and holds each for four ticks. For
               // example, animFrame 13 gives 5 >> 2 = 1.
               graphics.drawRegion(waterSurfaceImage, 0, (GameCanvas.animFrame % 8 >> 2) * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
            }

            // A bit-4096 cell gets the same backdrop as a bit-64 cell, and then its own tile is
            // drawn again on top of it.
            if((flagsAt(tx, ty) & 4096) == 4096) {
               if((flagsAt(tx, ty - 1) & 32) == 32) {
                  graphics.drawRegion(waterFlowImage, 0, tileSize * (GameCanvas.animFrame % 4), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if((flagsAt(tx, ty - 1) & 8192) == 8192) {
                  graphics.drawRegion(tileset, 0, 504, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               }

               graphics.drawRegion(tileset, 0, (tileIds[ty * mapWidth + tx] - 1) * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
            }
         }
      }

   }

   /**
    * The main tile pass. The if/else chain picks exactly one drawing per cell, and the first
    * matching flag wins. Cells with bit 256 are skipped here and drawn by drawOverlay instead.
    */
   public static final void drawTiles(Graphics graphics) {
      for(int tx = GameCanvas.cameraMinX; tx < GameCanvas.cameraMaxX; ++tx) {
         for(int ty = GameCanvas.cameraTileY; ty < GameCanvas.cameraMaxY; ++ty) {
            int tile = tileIds[ty * mapWidth + tx] - 1;
            if((flagsAt(tx, ty) & 16) == 16) {
               // Parallax: shift the tile relative to the screen centre.
               parallaxOffset = (parallaxBaseX = tx * tileSize - GameCanvas.cameraX) - GameCanvas.centerX;
               parallaxEndX = (parallaxShift = (tileSize - 2) * parallaxOffset / tileSize) + GameCanvas.centerX;
               graphics.drawRegion(tileset, 0, tile * tileSize, tileSize, tileSize, 0, parallaxEndX + GameCanvas.cameraX, ty * tileSize, 0);
            } else if((flagsAt(tx, ty) & 256) != 256) {
               if((flagsAt(tx, ty) & 32) == 32) {
                  // This flow uses (animFrame % 8) >> 1, so each of the four frames is held for
                  // two ticks. For example, animFrame 13 gives frame 2.
                  graphics.drawRegion(waterFlowImage, 0, tileSize * (GameCanvas.animFrame % 8 >> 1), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if(tile == 23) {
                  graphics.drawRegion(twinWaterFlowImage, 0, tileSize * (GameCanvas.animFrame % 8 >> 1), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if((flagsAt(tx, ty) & 524288) == 524288) {
                  graphics.drawRegion(nightTileImage0, 0, tileSize * (GameCanvas.animFrame % 8 >> 2), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if((flagsAt(tx, ty) & 1048576) == 1048576) {
                  graphics.drawRegion(nightTileImage1, 0, tileSize * (GameCanvas.animFrame % 8 >> 2), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
               } else if((flagsAt(tx, ty) & 64) == 64 || (flagsAt(tx, ty) & 4096) == 4096) {
                  if((flagsAt(tx, ty - 1) & 32) == 32) {
                     graphics.drawRegion(waterFlowImage, 0, tileSize * (GameCanvas.animFrame % 4), tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                  } else if((flagsAt(tx, ty - 1) & 8192) == 8192) {
                     // Copies the tile above as the backdrop. When that tile is id 25, which can
                     // carry an inherited 8192 bit, the copy is taken from two rows up. Id 45 is
                     // drawn as id 44, and the decrement turns the id into a tileset row.
                     int tileId;
                     if((tileId = tileAt(tx, ty - 1)) == 25) {
                        tileId = tileAt(tx, ty - 2);
                     }

                     if(tileId == 45) {
                        tileId = 44;
                     }

                     --tileId;
                     graphics.drawRegion(tileset, 0, tileId * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                  }
               } else if((flagsAt(tx, ty) & 1024) == 1024) {
                  // Pressed tile is drawn one pixel lower.
                  graphics.drawRegion(tileset, 0, tile * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize + 1, 0);
               } else if(tile != -1) {
                  if(GameCanvas.gameState2 == 15 && GameCanvas.frameTick % 3 != 0) {
                     graphics.setColor(1513480);
                     graphics.fillRect(tx * tileSize, ty * tileSize, tileSize, tileSize);
                  } else {
                     graphics.drawRegion(tileset, 0, tile * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
                  }
               }
            }
         }
      }

   }

   /**
    * Drawn as the last tile pass. In game state 20 every visible cell is first covered with
    * underwaterImage, and this happens even in low quality because the early return comes after
    * it. The remaining effects are skipped in low quality.
    */
   public static final void drawOverlay(Graphics graphics) {
      if(GameCanvas.gameState2 == 20) {
         for(int tx = GameCanvas.cameraMinX; tx < GameCanvas.cameraMaxX; ++tx) {
            for(int ty = GameCanvas.cameraTileY; ty < GameCanvas.cameraMaxY; ++ty) {
               graphics.drawImage(underwaterImage, tx * tileSize, ty * tileSize, 0);
            }
         }
      }

      if(GameCanvas.lowQuality) {
         return;
      }

      for(int tx = GameCanvas.cameraMinX; tx < GameCanvas.cameraMaxX; ++tx) {
         for(int ty = GameCanvas.cameraTileY; ty < GameCanvas.cameraMaxY; ++ty) {
            if((flagsAt(tx, ty) & 64) == 64) {
               // Draws the water surface frame again on top of whatever was drawn between the
               // passes, using the same two-frame timing as drawBackground.
               graphics.drawRegion(waterSurfaceImage, 0, (GameCanvas.animFrame % 8 >> 2) * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize, 0);
            } else if((flagsAt(tx, ty) & 256) == 256) {
               // Bridge cells use a weaker parallax of 1/24 plus a fixed jitter taken from the
               // coordinates. For example, an offset of 32 gives 23 × 32 / 24 = 30. Then (tx + ty)
               // % 5 - 2 moves x by -2 to +2, and ty % 5 - 3 moves y by -3 to +1.
               parallaxOffset = (parallaxBaseX = tx * tileSize - GameCanvas.cameraX) - GameCanvas.centerX;
               parallaxEndX = (parallaxShift = (tileSize - 1) * parallaxOffset / tileSize) + GameCanvas.centerX;
               graphics.drawImage(bridgeImage, parallaxEndX + GameCanvas.cameraX - 2 + (tx + ty) % 5, ty * tileSize - 3 + ty % 5, 0);
            }

            if((flagsAt(tx, ty) & 512) == 512) {
               // Bit-512 cells (ids 26, 103, 104 and 105) are drawn again two pixels lower, on top
               // of the earlier passes.
               graphics.drawRegion(tileset, 0, (tileIds[ty * mapWidth + tx] - 1) * tileSize, tileSize, tileSize, 0, tx * tileSize, ty * tileSize + 2, 0);
            }

            if((flagsAt(tx, ty) & 4096) == 4096) {
               graphics.drawImage(underwaterImage, tx * tileSize, ty * tileSize, 0);
            }
         }
      }

   }

   // Tile id at tile coordinates, or 1000 when outside the map.
   public static final int tileAt(int x, int y) {
      try {
         // Only an index outside the array is caught, so an x past either edge with a valid y
         // reads the neighbouring row. For example, tileAt(-1, 5) returns the last cell of row 4.
         return tileIds[y * mapWidth + x];
      } catch (Exception e) {
         return 1000;
      }
   }

   // Flag bits at tile coordinates, or 1000 when outside the map.
   public static final int flagsAt(int x, int y) {
      try {
         // The fallback 1000 has bits 8, 32, 64, 128, 256 and 512 set, so bit tests on cells off
         // the top or bottom of the map can pass.
         return tileFlags[y * mapWidth + x];
      } catch (Exception e) {
         return 1000;
      }
   }

   // Flag bits at pixel coordinates, or 1000 when outside the map.
   public static final int flagsAtPixel(int x, int y) {
      try {
         // Integer division truncates toward zero, so pixel -1 through -23 still maps to column or
         // row 0. For example, pixel (50, 30) reads row 1, column 2.
         return tileFlags[y / tileSize * mapWidth + x / tileSize];
      } catch (Exception e) {
         return 1000;
      }
   }

   /**
    * Returns true only when every bit in flag is set, so a flag of 0 is true for any cell inside
    * the map. Unlike flagsAtPixel, an out-of-range cell gives false rather than 1000.
    */
   public static final boolean hasFlag(int x, int y, int flag) {
      try {
         return (tileFlags[y / tileSize * mapWidth + x / tileSize] & flag) == flag;
      } catch (Exception e) {
         return false;
      }
   }

   /**
    * Always sets bit 1024, which drawTiles checks, whatever the third argument is. There is no
    * range check, so coordinates outside the grid throw ArrayIndexOutOfBoundsException.
    */
   public static final void setPressed(int x, int y, int flag) {
      tileFlags[y / tileSize * mapWidth + x / tileSize] |= 1024;
   }

   public static final void clearPressed(int x, int y, int flag) {
      // -1025 is ~1024, so this clears only the pressed bit and keeps the tile's other flags.
      tileFlags[y / tileSize * mapWidth + x / tileSize] &= -1025;
   }

   /**
    * Rounds down to the start of the tile for positive values. For example, 50 gives 48. Negative
    * values round toward zero, so -5 gives 0.
    */
   public static final int snapX(int pos) {
      return pos / tileSize * tileSize;
   }

   /**
    * Uses the same rounding as snapX along the vertical axis. For example, 71 gives 48 and 72
    * gives 72.
    */
   public static final int snapY(int pos) {
      return pos / tileSize * tileSize;
   }
}
