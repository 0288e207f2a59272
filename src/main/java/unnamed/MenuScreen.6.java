/*
 * Drives scripted scenes one frame per onShow() call, with the inherited direction value acting as
 * a state: case 0 looks for a script that has a step to run, case 1 passes the current command to
 * executeCommand, and most other cases wait on a counter, a sprite, a position or the camera
 * before moving the script's index on. Each finished command increments currentScript.index and
 * calls reset(direction, 1), and case 1 calls reset(direction, 0) once checkDialogStep finds no
 * step. activeRegions carries the actor that case 10 looks up into the wait and move cases, so its
 * first element must have the type those cases cast to. A few cases count scrollOffset or row and
 * then switch screens through the screen manager.
 */
package unnamed;

import java.util.Vector;

// Screen that plays scripted scenes: onShow() advances the running script by one frame and
// moves the camera, the hero, characters, enemies and buffs as its commands ask.
public final class MenuScreen extends Screen {

   /**
    * Set only by case 11, to 1 through 4 depending on the command type that finished there.
    */
   public byte phase = 0;
   private boolean animating = false;
   private boolean confirmed = false;
   /**
    * Shared scene: ticked by most waiting cases, and it supplies the hero and the camera position
    * posX/posY that cases 8, 9 and 10 read and move.
    */
   public GameContext2 scene;
   /**
    * Its isFinished() is all that case 2 waits on before moving the script on.
    */
   private Sprite2 cachedImage;
   /**
    * Trimmed from the front by onShow, one entry every 20 ticks of tempP.
    */
   public Vector history = new Vector();
   public Vector pending = new Vector();
   /**
    * The script whose command is running. Case 0 picks it from Screen.dialog or activeScripts, and
    * every later case reads currentScript.commands[currentScript.index].
    */
   private Script currentScript;
   /**
    * Holds at most the one actor that case 10 last added. Cases 6 and 9 cast element 0 to
    * Character, Enemy2, Buff or Companion by command type, so the type set in case 10 must match.
    */
   private Vector activeRegions = new Vector();
   /**
    * When non-empty, case 10 holds back the normal advance and waits for the first element's
    * sprite to finish instead.
    */
   private Vector activeTasks = new Vector();
   /**
    * Scanned in order by case 0 after Screen.dialog. The first script with a step wins, so earlier
    * entries take priority.
    */
   public Vector activeScripts = new Vector();

   /**
    * Advances the scene by one frame. Most cases end with return. The camera move (case 8) and the
    * end-of-case-10 block always advance the scene themselves, and they must not advance it twice.
    */
   public final void onShow() {
      // Records whether the activeScripts scan found a script, so the reset happens after the loop
      // ends.
      boolean b = false;

      //清内存
      if (tempP < 200) {
         // tempP counts from 0 to 200 and drops back to 0 on the next call, so the cycle is 201
         // calls. At 20, 40, …, 200 the oldest history entry is removed, up to ten entries per
         // cycle. Nothing is removed when history is empty.
         tempP++;
         if (tempP % 20 == 0 && history.size() > 0) {
            history.removeElementAt(0);
         }
      } else {
         tempP = 0;
      }

      // direction selects the state. Each case either waits for a condition or runs one step, and
      // it finishes by incrementing the index and calling reset.
      switch (direction) {
         case 0:
            scene.tick();
            // Screen.dialog is checked first, so it takes priority over every script in
            // activeScripts when both have a step ready.
            if (checkDialogStep(Screen.dialog)) {
               currentScript = Screen.dialog;
               // Same hand-off as the activeScripts branch below: the found script becomes
               // currentScript and control moves to case 1.
               reset(direction, (byte) 1);
               return;
            } else {
               if (activeScripts.size() > 0) {
                  for (int i = 0; i < this.activeScripts.size(); i++) {
                     Script current = (Script) this.activeScripts.elementAt(i);
                     if (this.checkDialogStep(current)) {
                        this.currentScript = current;
                        b = true;
                        break;
                     }
                  }
               }
               if (b) {
                  reset(direction, (byte) 1);
                  return;
               }
            }
            break;
         case 1:
            // When the current script has no more steps, control drops back to the scanning case
            // with reset(direction, 0). The debug print names the dialog index it stopped at.
            if (!checkDialogStep(currentScript)) {
               if (currentScript == Screen.dialog) {
                  System.out.println(new StringBuffer("运行脚本").append(Screen.dialog.index).toString());
               }
               reset(direction, (byte) 0);
               return;
            }
            // Before a dialog command runs, if it targets a different dialog id than the one
            // loaded, the id is updated and Screen.loadDialogScript() is called first. This way
            // executeCommand always works on the script the command names.
            if (currentScript == Screen.dialog && currentScript.commands[currentScript.index].target != Screen.dialogId) {
               Screen.dialogId = currentScript.commands[currentScript.index].target;
               Screen.loadDialogScript();
            }
            // Case 1 only dispatches. The command's waiting, if any, happens in the case it leads
            // to on later frames.
            executeCommand(currentScript);
            return;
         case 2:
            // Waits for cachedImage to finish playing, then moves on to the next command.
            if (cachedImage.isFinished()) {
               currentScript.index++;
               reset(direction, (byte) 1);
               System.out.println("开场");
               return;
            }
            break;
         case 3:
            // Types 0 and 1 play the frame list picked by the command's value. Playback runs for
            // the list's length plus 10 extra frames before finishing. For example, a 30-entry
            // list finishes once frame passes 40.
            if (currentScript.commands[currentScript.index].type < 2) {
               //控制图片
               if (frame < currentScript.frames[currentScript.commands[currentScript.index].value].length + 10) {
                  frame++;
                  this.playFrames(currentScript.frames[currentScript.commands[currentScript.index].value], frame, 240);
               } else {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].type == 2) {
               //控制色带
               if (scrollOffset < this.frameSlots[0].length + 140) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
               return;
            }
            break;
         case 4:
            // A fixed 20-step wait on row, after which the script moves on.
            if (row < 20) {
               row++;
            } else {
               currentScript.index++;
               reset(direction, (byte) 1);
            }
            return;
         case 6:
            if (currentScript.commands[currentScript.index].type == 0) {
               //改变气血或则MP
               if (this.scene.hero.state == 1 || this.scene.hero.state == 15) {
                  if (this.scene.hero.direction == Config.smallGap) {
                     if (this.scene.hero.hp <= this.currentScript.commands[this.currentScript.index].value) {
                        this.scene.setActorState((byte) 0, this.scene.hero);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  } else if (this.scene.hero.direction == Config.mediumGap) {
                     if (this.scene.hero.hp >= this.currentScript.commands[this.currentScript.index].value) {
                        this.scene.setActorState((byte) 0, this.scene.hero);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  }
               } else {
                  // First pass: the direction is chosen from Screen.dialog's current command
                  // value. If hp is below it, the hero faces mediumGap with command 15, otherwise
                  // smallGap with command 1. On later frames the branch above then waits for hp to
                  // cross that value.
                  this.scene.hero.state = 0;
                  if (this.scene.hero.hp < Screen.dialog.commands[Screen.dialog.index].value) {
                     this.scene.hero.face(Config.mediumGap);
                     this.dispatchCommand((byte) 15);
                     return;
                  } else {
                     this.scene.hero.face(Config.smallGap);
                     this.dispatchCommand((byte) 1);
                     return;
                  }
               }

            } else if (currentScript.commands[currentScript.index].type == 1) {
               //回合战斗中血的变化
               if (activeRegions.size() > 0) {
                  // Steps the actor's position toward the command value by Config.cellPadding each
                  // frame, in the direction it faces, and clamps it so it cannot pass the value.
                  // For example, position 10, step 4 and target 0 give 6, then 2, then -2, which
                  // is clamped to 0 and finishes the command. If the facing is neither gap value,
                  // nothing moves and the command never finishes.
                  Character character = (Character) activeRegions.elementAt(0);
                  if (character.direction == Config.smallGap) {
                     character.position -= Config.cellPadding;
                     if (character.position < this.currentScript.commands[this.currentScript.index].value) {
                        character.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (character.position <= this.currentScript.commands[this.currentScript.index].value) {
                        character.sprite.setFrame(0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  } else if (character.direction == Config.mediumGap) {
                     character.position += Config.cellPadding;
                     if (character.position > this.currentScript.commands[this.currentScript.index].value) {
                        character.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (character.position >= this.currentScript.commands[this.currentScript.index].value) {
                        character.sprite.setFrame(0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].type == 3) {
               //回合战斗中血的变化
               if (activeRegions.size() > 0) {
                  // Same clamped step-toward-value as the Character branch. On arrival the enemy
                  // is also marked done = 1 and its action is set to 0.
                  Enemy2 enemy = (Enemy2) activeRegions.elementAt(0);
                  if (enemy.direction == Config.smallGap) {
                     enemy.position -= Config.cellPadding;
                     if (enemy.position < this.currentScript.commands[this.currentScript.index].value) {
                        enemy.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (enemy.position <= this.currentScript.commands[this.currentScript.index].value) {
                        enemy.done = 1;
                        enemy.setAction((byte) 0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  } else if (enemy.direction == Config.mediumGap) {
                     enemy.position += Config.cellPadding;
                     if (enemy.position > this.currentScript.commands[this.currentScript.index].value) {
                        enemy.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (enemy.position >= this.currentScript.commands[this.currentScript.index].value) {
                        enemy.done = 1;
                        enemy.setAction((byte) 0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 4) {
               //回合战斗中血的变化
               if (activeRegions.size() > 0) {
                  // Same clamped stepping for a Buff, which is also marked done = 1 and set to
                  // action 0 when it reaches the value.
                  Buff buff = (Buff) activeRegions.elementAt(0);
                  if (buff.direction == Config.smallGap) {
                     buff.position -= Config.cellPadding;
                     if (buff.position < this.currentScript.commands[this.currentScript.index].value) {
                        buff.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (buff.position <= this.currentScript.commands[this.currentScript.index].value) {
                        buff.done = 1;
                        buff.setAction((byte) 0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  } else if (buff.direction == Config.mediumGap) {
                     buff.position += Config.cellPadding;
                     if (buff.position > this.currentScript.commands[this.currentScript.index].value) {
                        buff.position = (short) this.currentScript.commands[this.currentScript.index].value;
                     }
                     if (buff.position >= this.currentScript.commands[this.currentScript.index].value) {
                        buff.done = 1;
                        buff.setAction((byte) 0);
                        this.currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  }
               }
            }
            // Every type in case 6 ticks the scene after its check, except the first pass of type
            // 0, which returns straight after dispatching.
            scene.tick();
            return;
         case 7:
            scene.tick();
            // The command finishes only once Screen.pendingEvent is -99 and the hero is in state
            // 24 or state 0. Until then the scene keeps ticking and nothing advances.
            if (Screen.pendingEvent == -99) {
               if (scene.hero.state == 24) {
                  currentScript.index++;
                  reset(direction, (byte) 1);
                  return;
               } else if (scene.hero.state == 0) {
                  currentScript.index++;
                  reset(direction, (byte) 1);
                  return;
               }
            }
            break;
         case 8:
            // move the camera towards the command's target point
            if (scene.posX < currentScript.commands[currentScript.index].value) {
               scene.posX += Config.rowPadding << 1;
               if (scene.posX > currentScript.commands[currentScript.index].value) {
                  scene.posX = currentScript.commands[currentScript.index].value;
               }
            } else {
               scene.posX -= Config.rowPadding << 1;
               if (scene.posX < currentScript.commands[currentScript.index].value) {
                  scene.posX = currentScript.commands[currentScript.index].value;
               }
            }
            if (scene.posY < this.currentScript.commands[this.currentScript.index].targetY) {
               scene.posY += Config.rowPadding << 1;
               if (scene.posY > this.currentScript.commands[this.currentScript.index].targetY) {
                  scene.posY = this.currentScript.commands[this.currentScript.index].targetY;
               }
            } else {
               scene.posY -= Config.rowPadding << 1;
               if (scene.posY < this.currentScript.commands[this.currentScript.index].targetY) {
                  scene.posY = this.currentScript.commands[this.currentScript.index].targetY;
               }
            }
            // Finishes only when both axes have reached the target. One axis arriving early just
            // keeps being clamped in place.
            if (scene.posX == currentScript.commands[currentScript.index].value) {
               if (scene.posY == this.currentScript.commands[this.currentScript.index].targetY) {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
            }
            // Ticks with iconSprite instead of a plain tick while the camera is moving.
            scene.tickWith(scene.iconSprite);
            return;
         case 9:
            if (currentScript.commands[currentScript.index].type == 0) {
               //等待主角动画播放完毕
               if (scene.hero.sprite.isFinished()) {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
            } else if (currentScript.commands[currentScript.index].type == 1) {
               if (activeRegions.size() > 0) {
                  Character character = (Character) activeRegions.elementAt(0);
                  if (character.sprite.isFinished()) {
                     character.sprite.setFrame(0);
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].type == 3) {
               if (activeRegions.size() > 0) {
                  Enemy2 enemy = (Enemy2) activeRegions.elementAt(0);
                  // The sprite is advanced here only when the actor's rectangle does not intersect
                  // the 240 by 320 rectangle at the camera position. Otherwise this case relies on
                  // the scene tick to move it on.
                  if (!GameContext2.intersects(enemy.rectX, enemy.rectY, enemy.rectW, enemy.rectH,
                          scene.posX, scene.posY, 240, 320)) {
                     enemy.sprite.advance();
                  }
                  if (enemy.sprite.isFinished()) {
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 4) {
               if (activeRegions.size() > 0) {
                  Buff buff = (Buff) activeRegions.elementAt(0);
                  if (!GameContext2.intersects(buff.rectX, buff.rectY, buff.rectW, buff.rectH,
                          scene.posX, scene.posY, 240, 320)) {
                     buff.sprite.advance();
                  }
                  if (buff.sprite.isFinished()) {
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 5) {
               // A Companion is only waited on here. Nothing in this file advances its sprite.
               if (activeRegions.size() > 0) {
                  Companion companion = (Companion) activeRegions.elementAt(0);
                  if (companion.sprite.isFinished()) {
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            }
            scene.tick();
            return;
         case 10:
            if (currentScript.commands[currentScript.index].type == 0) {
               //播放主角动画、
               if (currentScript.commands[currentScript.index].value == 0) {
                  // A wait of 0 or more waits for an active hero's sprite to finish and for
                  // activeTasks to be empty. An inactive hero, or a wait of -1, moves on at once.
                  // Any other negative wait leaves the command stalled here.
                  if (currentScript.commands[currentScript.index].wait >= 0) {
                     if (this.scene.hero.active) {
                        System.out.println("对主角进行操作！~");
                        if (scene.hero.sprite.isFinished()) {
                           scene.setActorState((byte) 0, scene.hero);
                           if (this.activeTasks.size() == 0) {
                              System.out.println("返回脚本");
                              currentScript.index++;
                              reset(direction, (byte) 1);
                           }
                        }
                     } else {
                        System.out.println("返回脚本");
                        currentScript.index++;
                        reset(direction, (byte) 1);
                     }
                  } else if (currentScript.commands[currentScript.index].wait == -1) {
                     System.out.println("返回脚本");
                     //如果不需要等待则返回"线程"
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 1) {
               //播放角色的动画
               activeRegions.removeAllElements();
               activeRegions.addElement(Screen.findEquipment((byte) currentScript.commands[currentScript.index].value));
               if (activeRegions.size() > 0) {
                  Character character = (Character) activeRegions.elementAt(0);
                  // An inactive character is skipped at once. An active one with a negative wait
                  // is never advanced by this branch.
                  if (character.active) {
                     if (currentScript.commands[currentScript.index].wait >= 0) {
                        if (!GameContext2.intersects(character.rectX, character.rectY, character.rectW, character.rectH,
                                scene.posX, scene.posY, 240, 320)) {
                           character.sprite.advance();
                        }
                        // The sprite is rewound to frame 0 before finishing, so the next animation
                        // of this actor starts from the beginning.
                        if (character.sprite.isFinished()) {
                           character.sprite.setFrame(0);
                           if (this.activeTasks.size() == 0) {
                              currentScript.index++;
                              reset(direction, (byte) 1);
                           }
                        }
                     }
                  } else {
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 2) {
               // type 2 does nothing here
            } else if (currentScript.commands[currentScript.index].type == 3) {
               //播放敌人的动画
               activeRegions.removeAllElements();
               // An enemy is found through Screen.findTask and checked for visible rather than
               // active. When it finishes, it is marked done = 1 and set to action 0, as in case
               // 6.
               activeRegions.addElement(Screen.findTask((byte) currentScript.commands[currentScript.index].value));
               if (activeRegions.size() > 0) {
                  Enemy2 enemy = (Enemy2) activeRegions.elementAt(0);
                  if (enemy.visible) {
                     if (currentScript.commands[currentScript.index].wait >= 0) {
                        if (!GameContext2.intersects(enemy.rectX, enemy.rectY, enemy.rectW, enemy.rectH,
                                scene.posX, scene.posY, 240, 320)) {
                           enemy.sprite.advance();
                        }
                        if (enemy.sprite.isFinished()) {
                           enemy.done = 1;
                           enemy.setAction((byte) 0);
                           if (this.activeTasks.size() == 0) {
                              currentScript.index++;
                              reset(direction, (byte) 1);
                           }
                        }
                     }
                  } else {
                     currentScript.index++;
                     reset(direction, (byte) 1);
                  }
               }
            } else if (currentScript.commands[currentScript.index].type == 4) {
               //播放地图Buff
               activeRegions.removeAllElements();
               // Unlike characters and enemies, a buff has no active/visible check. With a
               // negative wait this branch never finishes the command.
               activeRegions.addElement(Screen.findBuff((byte) currentScript.commands[currentScript.index].value));
               if (activeRegions.size() > 0) {
                  Buff buff = (Buff) activeRegions.elementAt(0);
                  if (currentScript.commands[currentScript.index].wait >= 0) {
                     if (!GameContext2.intersects(buff.rectX, buff.rectY, buff.rectW, buff.rectH,
                             scene.posX, scene.posY, 240, 320)) {
                        buff.sprite.advance();
                     }
                     if (buff.sprite.isFinished()) {
                        buff.done = 1;
                        buff.setAction((byte) 0);
                        if (this.activeTasks.size() == 0) {
                           currentScript.index++;
                           reset(direction, (byte) 1);
                        }
                     }
                  }
               }
            }
            Sprite2 sprite;
            // Separate from the type branches: when the command's waitTask is 0 or more and a task
            // is pending, it waits for the first task sprite to finish. It then clears all tasks
            // and moves the script on.
            if (currentScript.commands[currentScript.index].waitTask >= 0
                    && this.activeTasks.size() > 0) {
               sprite = (Sprite2) this.activeTasks.elementAt(0);
               if (sprite.isFinished()) {
                  this.activeTasks.removeAllElements();
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
            }
            scene.tick();
            return;
         case 13:
            scene.tick();
            // Counts scene.frames down to 0 on each tick. It then clears stateA, stateD and stateE
            // before finishing, so they hold only until the countdown ends.
            if (scene.frames > 0) {
               scene.frames--;
            } else {
               scene.stateA = 0;
               scene.stateD = 0;
               scene.stateE = 0;
               currentScript.index++;
               reset(direction, (byte) 1);
            }
            return;
         case 11:
            // Each type records a different phase when it completes. Types 1 and 2 count
            // scrollOffset up to 10, type 3 counts it back down to 0, and type 0 finishes at once.
            // An unknown type breaks out without finishing.
            if (currentScript.commands[currentScript.index].type == 0) {
               currentScript.index++;
               this.phase = 1;
               reset(direction, (byte) 1);
               return;
            } else if (currentScript.commands[currentScript.index].type == 1) {
               if (scrollOffset < 10) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  this.phase = 2;
                  reset(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].type == 2) {
               if (scrollOffset < 10) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  this.phase = 3;
                  reset(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].type == 3) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  this.phase = 4;
                  reset(direction, (byte) 1);
               }
               return;
            }
            break;
         case 12:
            // Like case 11 but without setting phase, and type 3 counts up to 17 instead of 10.
            if (currentScript.commands[currentScript.index].type == 0) {
               currentScript.index++;
               reset(direction, (byte) 1);
               return;
            } else if (currentScript.commands[currentScript.index].type == 1) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].type == 2) {
               if (scrollOffset > 0) {
                  scrollOffset--;
               } else {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
               return;
            } else if (currentScript.commands[currentScript.index].type == 3) {
               if (scrollOffset < 17) {
                  scrollOffset++;
               } else {
                  currentScript.index++;
                  reset(direction, (byte) 1);
               }
               return;
            }
            break;
         case 25:
         case 26:
         case 30:
            // row runs down to 0 and stops there, while scrollX grows by one on every call with no
            // upper limit in this code.
            if (row > 0) {
               row--;
            }
            this.scrollX++;
            break;
         case 31:
            this.scrollX++;
            break;
         case 19:
            break;
         case 21:
            break;
         case 22:
            break;
         case 23:
            break;
         case 24:
            break;

         case 20:
            // Counts row down to 0, then sends control back to the scanning state instead of
            // moving a script index.
            if (row > 0) {
               row--;
            } else {
               reset(direction, (byte) 0);
            }
            break;

         case 32:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
            }
            break;
         case 39:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
               if (scrollOffset == 11) {
                  Transition.trigger();
               }
            } else {
               Screen.game.screenManager.switchTo(this, (byte) 3, (byte) 0);
            }
            break;
         case 40:
            //普通增加
            if (this.scrollOffset < 100) {
               scrollOffset++;
            } else {
               scrollOffset = 0;
            }
            break;
         case 44:
            //普通减少
            if (scrollOffset > 0) {
               scrollOffset--;
            }
            break;
         case 102:
            // After 12 counted frames it switches to screen 2, 1. Case 99 below does the same but
            // also ticks the scene while counting.
            if (scrollOffset < 12) {
               scrollOffset++;
            } else {
               Screen.game.screenManager.switchTo(this, (byte) 2, (byte) 1);
            }
            break;
         case 99:
            scene.tick();
            if (scrollOffset < 12) {
               scrollOffset++;
            } else {
               Screen.game.screenManager.switchTo(this, (byte) 2, (byte) 1);
            }
            break;
         case 100:
            // Switches screens at once, rewinds the dialog script to its first command and resets
            // the game state, all in one call.
            Screen.game.screenManager.switchTo(this, (byte) 2, (byte) 1);
            Screen.dialog.index = 0;
            this.resetGame();
            break;
         case 101:
            // Returns straight to the scanning state without touching any script index.
            reset(direction, (byte) 0);
            break;
         case 43:
            scene.tick();
            break;
         default:
            break;
      }
   }
}
