import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyboardInput extends FlowState implements KeyListener, FocusListener {
   private Component component;
   private boolean[] keyStates;
   private LayerList keyEvents = new LayerList();
   private LayerList pendingKeys = new LayerList();
   static int attachCalls;
   static int detachCalls;
   static int handleKeyCalls;
   static int queueCalls;
   static int processCalls;
   static int getModifierMaskCalls;
   static int isKeyCalls;
   static int releaseCalls;
   static int keyTypedCalls;
   static int keyPressedCalls;
   static int keyReleasedCalls;
   static int pollCalls;
   static int focusGainedCalls;
   static int focusLostCalls;
   
   static int getConstantCodeCalls;

   @SuppressWarnings("static-access")
   KeyboardInput(Component component) {
      this.keyStates = new boolean[112];
      ModelBatcher.initKeyMap(-9381);
      this.attach(component, (byte)39);
   }

   @SuppressWarnings("static-access")
   private final void attach(Component target, byte check) {
      ++attachCalls;
      this.detach(check ^ 0x4c);
      this.component = target;
      if (SignLink.focusTraversalMethod != null) {
         try {
            SignLink.focusTraversalMethod.invoke(this.component, false);
         } catch (Throwable ignored) {
         }
      }

      this.component.addKeyListener(this);
      this.component.addFocusListener(this);
      if(check != 39) {
         this.pendingKeys = null;
      }

   }

   @SuppressWarnings("static-access")
   private final void detach(int mode) {
      ++detachCalls;
      if(this.component != null) {
         this.component.removeKeyListener(this);
         this.component.removeFocusListener(this);
         this.component = null;
         for(int key = 0; key < 112; ++key) {
            this.keyStates[key] = false;
         }

         this.keyEvents.clear((byte)96);
         if(mode >= 63) {
            this.pendingKeys.clear((byte)114);
         }

      }
   }

   private final void handleKeyEvent(int state, boolean valid, KeyEvent event) {
      ++handleKeyCalls;
      if(!valid) {
         this.keyEvents = null;
      }

      int keyCode = event.getKeyCode();
      int keyIndex;
      if(keyCode == 0) {
         keyIndex = 0;
      } else if(keyCode >= 0 && keyCode < KeyCodeTable.keyCodeMap.length) {
         keyIndex = KeyCodeTable.keyCodeMap[keyCode];
         if(state == 0 && (keyIndex & 128) != 0) {
            keyIndex = 0;
         } else {
            keyIndex &= -129;
         }
      } else {
         keyIndex = 0;
      }

      if(keyIndex != 0) {
         if(keyIndex > 0 && keyIndex < 14) {
            if(getIndex(FKeys.fKeys, keyIndex) == -1) {
               return;
            }

            keyIndex = getIndex(FKeys.fKeys, keyIndex) + 1;
         }

         this.queueKeyEvent(keyIndex, (byte)-114, state, '\u0000');
         event.consume();
      }

   }

   private final void queueKeyEvent(int keyIndex, byte check,int state, char keyChar) {
      if(check >= -111) {
         this.attach((Component)null, (byte)47);
      }
      ++queueCalls;
      KeyEventNode node = new KeyEventNode();
      node.keyChar = keyChar;
      node.keyIndex = keyIndex;
      node.state = state;
      node.time = TileChecker.getTime(-23);
      this.pendingKeys.addLast(node, (byte)122);
   }

   @Override
   final synchronized void processKeyEvents(byte check) {
      ++processCalls;
      this.keyEvents.clear((byte)86);
      KeyEventNode node = (KeyEventNode)this.pendingKeys.removeFirst(0);
      int guard = 20 % ((check - 18) / 42);
      for(; node != null; node = (KeyEventNode)this.pendingKeys.removeFirst(0)) {
         node.modifiers = this.getModifierMask(true);
         if(node.state == 0) {
            if(!this.keyStates[node.keyIndex]) {
               KeyEventNode pressed = new KeyEventNode();
               pressed.state = 0;
               pressed.keyChar = 0;
               pressed.keyIndex = node.keyIndex;
               pressed.time = node.time;
               pressed.modifiers = node.modifiers;
               this.keyEvents.addLast(pressed, (byte)122);
               this.keyStates[node.keyIndex] = true;
            }

            node.state = 2;
            this.keyEvents.addLast(node, (byte)122);
         } else if(node.state != 1) {
            if(~node.state == 0) {
               for(int key = 0; key < 112; ++key) {
                  if(this.keyStates[key]) {
                     KeyEventNode released = new KeyEventNode();
                     released.keyChar = 0;
                     released.modifiers = node.modifiers;
                     released.time = node.time;
                     released.state = 1;
                     released.keyIndex = key;
                     this.keyEvents.addLast(released, (byte)122);
                     this.keyStates[key] = false;
                  }
               }
            } else if(node.state == 3) {
               this.keyEvents.addLast(node, (byte)122);
            }
         } else if(this.keyStates[node.keyIndex]) {
            this.keyEvents.addLast(node, (byte)122);
            this.keyStates[node.keyIndex] = false;
         }
      }

   }

   @Override
   @SuppressWarnings("static-access")
   final KeyRecord pollKeyEvent(byte check) {
      ++pollCalls;
      if(check != -126) {
         pollKeyEvent((byte)24);
      }

      return (KeyRecord)this.keyEvents.removeFirst(0);
   }

   @Override
   @SuppressWarnings("static-access")
   final boolean isKeyPressed(int check, int key) {
      ++isKeyCalls;
      if(key >= 0 && key < 112) {
         if(check != 50) {
            this.keyEvents = null;
         }

         return this.keyStates[key];
      } else {
         return false;
      }
   }

@SuppressWarnings("static-access")
public int getIndex(int[] values, int value) {
      for (int index = 0; index < values.length; ++index) {
         if (values[index] == value) {
            return index;
         }
      }
      return -1;
   }
   
   private final int getModifierMask(boolean check) {
      ++getModifierMaskCalls;
      byte mask = 0;
      if(this.keyStates[81]) {
         mask |= 1;
      }

      if(this.keyStates[82]) {
         mask |= 4;
      }

      if(!check) {
         return 20;
      } else {
         if(this.keyStates[86]) {
            mask |= 2;
         }

         return mask;
      }
   }

   @Override
   public final synchronized void keyPressed(KeyEvent event) {
      ++keyPressedCalls;
      this.handleKeyEvent(0, true, event);
      if(event.isShiftDown())
         client.shiftIsDown = true;
   }

   @Override
   public final synchronized void keyReleased(KeyEvent event) {
      ++keyReleasedCalls;
      this.handleKeyEvent(1, true, event);
      if(!event.isShiftDown() && client.shiftIsDown == true)
         client.shiftIsDown = false;
   }

   @Override
   public final synchronized void keyTyped(KeyEvent event) {
      ++keyTypedCalls;
      char keyChar = event.getKeyChar();
      if(keyChar != 0 && TimedStringEntry.isPrintableChar(keyChar, (byte)-43)) {
         this.queueKeyEvent(-1, (byte)-115, 3, keyChar);
         event.consume();
      }

   }

   @Override
   public final void focusGained(FocusEvent event) {
      ++focusGainedCalls;
   }

   @Override
   public final synchronized void focusLost(FocusEvent event) {
      this.queueKeyEvent(0, (byte)-113, -1, '\u0000');
      ++focusLostCalls;
   }

   @Override
   @SuppressWarnings("static-access")
   final void releaseAll(byte check) {
      this.detach(103);
      int guard = -29 / ((check - 53) / 57);
      ++releaseCalls;
   }

   static final int getConstantCode(byte check) {
      ++getConstantCodeCalls;
      byte code;
      if(check > -103) {
         code = -110;
      } else {
         code = 46;
      }

      return code;
   }

   @SuppressWarnings("static-access")
   public static void clearCache(byte check) {
      if(check != -41) {
         settings = null;
      }
      settings = null;
      
   }
   static SettingsHolder settings;
}
