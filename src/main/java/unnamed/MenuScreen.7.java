/*
 * Runs one command of a scripted event. executeCommand reads the command at event.index and,
 * according to its opcode, acts on the scene, the player, looked-up scene objects, the inventory,
 * stats or the script lists. It then reports a result code to consumeItem together with the
 * current direction. The command's kind and arg1 to arg7 fields mean something different for each
 * opcode, and text or image data comes from the event's frames array. Commands that finish at once
 * advance event.index themselves and report code 1, while others leave the index on the current
 * command and report their own code. Lookups share the scratch vector pending, and cachedImage,
 * effectSprites, currentScript, activeScripts and sideScripts carry state from one command to the
 * next.
 */
package unnamed;

import java.util.Vector;

/**
 * Screen subclass that holds the script interpreter state; all command handling goes through
 * executeCommand.
 */
public final class MenuScreen extends Screen {
/**
 * Reset to 0 by opcode 0x18; nothing else in this class writes it.
 */
public byte phase = 0;
/**
 * Scene the commands act on: its player, its refresh and toScreen calls, its offsets and its
 * sceneMode and nextState fields.
 */
public GameContext2 scene;
/**
 * Sprite loaded by opcode 0x01 and released by opcode 0x06; only one such sprite is held at a
 * time.
 */
private Sprite2 cachedImage;
public Vector tasks = new Vector();
private Script currentScript;
/**
 * Scratch list reused by every lookup below: it is emptied and then filled with a single find
 * result, so element 0 is always the object just looked up.
 */
private Vector pending = new Vector();
/**
 * Effect sprites created by opcode 0x19; the list is cleared on every teleport, so at most one
 * effect from the latest teleport is kept.
 */
private Vector effectSprites = new Vector();
/**
 * Scripts running alongside the main dialog script; opcode 0x63 removes an ending script from
 * here.
 */
public Vector activeScripts = new Vector();
/**
 * Side scripts started by opcode 0x1b, each loaded with its own command file and text.
 */
public Vector sideScripts = new Vector();

/**
 * Executes exactly one command: event.index must point at a valid entry of event.commands, and
 * event.frames must hold any text index the command names.
 */
private void executeCommand( Script event )
{
        // Debug trace of the command index, its opcode and the current direction.
        System.out.println("运行脚本事件！当前任务指向"+event.index+"脚本指令"+event.commands[event.index].opcode+"当前状态"+direction);
        
        // Every branch reads the command at event.index; branches that increment the index before
        // calling consumeItem move on to the next command within this call.
        switch ( event.commands[event.index].opcode )
        {
            case 0x00:
                    // The command's kind becomes the scene mode, and nextState is set to 15 before
                    // the state change is reported.
                    scene.sceneMode = event.commands[event.index].kind;    
                    
                    scene.nextState = 15;
                    // Index is left unchanged; result code 13 is reported.
                    consumeItem( direction, ( byte )13 );
                break;

            case 0x01: // 播放动画
                // The previous sprite reference is dropped before loading, so a failed load leaves
                // no stale sprite behind.
                cachedImage = null;
                
                // kind selects the sprite to load from the /other resource set.
                cachedImage = Screen.loadSprite( "/other", event.commands[event.index].kind );
                
                // Both coordinates set to -1 mean a default position of (120, 160); any other pair
                // is used as given, so a single -1 is taken as a real coordinate.
                if ( event.commands[event.index].arg4 == -1 && event.commands[event.index].arg5 == -1 )
                    cachedImage.setPosition( 120, 160 );
                else
                    cachedImage.setPosition( event.commands[event.index].arg4, event.commands[event.index].arg5 );
                
                // arg1 picks the starting frame of the animation.
                cachedImage.setFrame( ( int )event.commands[event.index].arg1 );
                
                // A positive arg2 sets the speed to -1; zero or negative leaves the speed as
                // loaded.
                if ( event.commands[event.index].arg2 > 0 )
                    cachedImage.setSpeed( -1 );

                // Index is not advanced here; code 2 is reported while the animation is set up.
                consumeItem( direction, ( byte )2 );
                break;

            case 0x02:
                
                // One frame slot is allocated before any text frame is placed.
                allocFrames(1);

                // For kinds 0 and 1 the code is the same: arg1 of 0 places text frame arg4
                // directly into slot 0, any other arg1 sets frameIndex to 1 and loads the frame
                // there.
                if (event.commands[event.index].kind ==1)
                {
                    if (event.commands[event.index].arg1 ==0)
                    {
                        setFrame(event.frames[event.commands[event.index].arg4],0,240);
                        
                    }else{
                        // frameIndex is a shared field; it stays at 1 after this command for later
                        // use.
                        frameIndex=1;
                        loadFrame(event.frames[event.commands[event.index].arg4],frameIndex,240);
                    }

                }else if (event.commands[event.index].kind ==0)
                {
                    if (event.commands[event.index].arg1 ==0)
                    {
                        setFrame(event.frames[event.commands[event.index].arg4],0,240);
                    }else {
                        frameIndex=1;
                        loadFrame(event.frames[event.commands[event.index].arg4],frameIndex,240);
                    }
                }else if (currentScript.commands[currentScript.index].kind  ==2)
                {
                    // Kind 2 reads from currentScript rather than event and passes the text's
                    // length and 187 instead of a slot and 240.
                    loadFrame(currentScript.frames [currentScript.commands[currentScript.index].arg4],currentScript.frames[currentScript.commands[currentScript.index].arg4].length,187);
                    
                }
                
                // Index is not advanced; code 3 is reported.
                consumeItem( direction, ( byte )3 );
                
                break;
            
            case 0x03: // 切换地图
                
                // The map-change parameters are copied into inherited fields before the scene
                // refresh, which reads the new values.
                currentMap = event.commands[event.index].arg4;
                // arg5 goes to loadCount and arg6 to elapsed; kind, arg1, arg2 and arg3 fill
                // sortOrder, filterType, tabIndex and sceneType.
                loadCount = event.commands[event.index].arg5;
                elapsed =event.commands[event.index].arg6;
                sortOrder = event.commands[event.index].kind ;
                filterType = event.commands[event.index].arg1;
                tabIndex =event.commands[event.index].arg2;
                sceneType = event.commands[event.index].arg3;
                scene.refresh();
                // The index is advanced before the switch, so the script resumes at the next
                // command once the new map is active.
                event.index++;
                
                // Unlike the other opcodes, this one reports through the scene manager using
                // game.direction instead of calling consumeItem.
                game.sceneManager.switchTo( game.direction, ( byte )3, ( byte )0 );

                break;

            case 0x04:
                
                // Single-slot text display: text frame arg4 goes into slot 0.
                allocFrames( 1 );
                setFrame( event.frames[event.commands[event.index].arg4], 0, 240 );

                // Index stays on this command; code 4 is reported.
                consumeItem( direction, ( byte )4 );
                
                break;

            case 0x05: // 显示剧情对话
                
                // Debug output showing the main dialog script's index and text count, not those of
                // event.
                System.out.println("显示剧情对话");
                System.out.println("当前任务任务脚本指向"+dialog.index+"对话内容长度"+dialog.frames.length);

                // A kind of zero or more fills two slots: slot 0 from a source chosen by kind,
                // slot 1 from the event text; a negative kind fills only slot 1.
                if ( event.commands[event.index].kind >= 0 )
                {
                    allocFrames( 2 );
                    
                    // Loops over frameSlots, which allocFrames(2) has sized for the two slots used
                    // below.
                    for ( int i = 0; i < frameSlots.length; i++ )
                    {
                        if ( i == 0 )
                        {
                            // kind chooses the source array for slot 0 and arg1 indexes into it: 0
                            // uses the player's frames, 1 Character, 2 ItemTable, 3 Buff.
                            if (  event.commands[event.index].kind == 0)
                            {
                                setFrame( scene.player.frames[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(  event.commands[event.index].kind == 1)
                            {                            
                                setFrame( Character.frames[ event.commands[event.index].arg1 ], i, 240 );
                            }else if( event.commands[event.index].kind  == 2)
                            {                            
                                setFrame( ItemTable.frames[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(event.commands[event.index].kind  == 3)
                            {                            
                                setFrame( Buff.frames[ event.commands[event.index].arg1 ], i, 240 );
                            }else if(  event.commands[event.index].kind == 0)
                            {                           
                                // This branch repeats the kind 0 test, so the first kind 0 branch
                                // above is the one taken.
                                setFrame( Buff.frames[ event.commands[event.index].arg1 ], i, 240 );
                            }
                        }
                        else
                        {
                            // Debug output of the main dialog position while slot 1 is filled.
                            System.out.println( ">>>>>>>>>>>>>>" + dialog.index + "//" + dialog.frames.length);
                            
                            // Slot 1 always shows text frame arg4 of the event.
                            setFrame( event.frames[event.commands[event.index].arg4], i, 240 );
                        }
                    }
                }
                else
                {
                    // Negative kind: slot 0 is left without a frame and only the text goes into
                    // slot 1.
                    allocFrames( 2 );
                    setFrame( event.frames[event.commands[event.index].arg4], 1, 240 );
                }

                // Marks the player as dirty after the dialog frames change.
                scene.player.dirty = true;
                // Index is left on the dialog command; code 5 is reported.
                consumeItem( direction, ( byte )5 );
                
                break;

            case 0x06:
                
                // Releases the sprite loaded by opcode 0x01.
                cachedImage = null;

                // This command completes immediately, so the index moves on before code 1 is
                // reported.
                event.index++;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x07: //  显示指定角色 
                
                // kind picks the target: 0 the player, 1 a chest record, 2 an NPC record on the
                // current map, 3 a switch record; the true flag is passed to each record call.
                if (  event.commands[event.index].kind == 0)                
                {

                    // Only arg2 of 0 acts on the player, and here it sets hidden to true.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.hidden = true;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    // arg1 and arg2 identify the chest; -1 is passed as the last argument.
                    Screen.addChestRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, true, -1 );
                }else if( event.commands[event.index].kind  == 2)
                {
                    // Only arg2 is used for the NPC, together with the current map.
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, true );
                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, true ,false );
                }

                // The scene is refreshed after the record change so the new visibility takes
                // effect.
                scene.refresh();

                // Completes immediately: index advanced, code 1 reported.
                event.index++;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x08: //  隐藏指定角色
                
                // Debug trace of the target kind.
                System.out.println("隐藏角色"+event.commands[event.index].kind);
                
                // Same targets as opcode 0x07, but every record call passes false instead of true.
                if (  event.commands[event.index].kind == 0)
                {
                    // Only arg2 of 0 acts on the player, and here it sets hidden back to false.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.hidden = false;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    Screen.addChestRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, false, -1 );
                                        
                }else if( event.commands[event.index].kind  == 2)
                {
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, false );

                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, false ,false);

                }

                // The scene is refreshed so the change shows before the next command runs.
                scene.refresh();
                
                event.index++;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x09: // 角色移动
                // Movement setup: kind picks the mover, arg1 an id and arg4 the target x; the
                // target is never modified here.
                if (event.commands[event.index].kind ==0)
                {        
                    // For the player, arg1 must be 0; the else below belongs to the inner x
                    // comparison.
                    if ( event.commands[event.index].arg1 == 0 )
                        if ( scene.player.posX < event.commands[event.index].arg4 )
                        {
                            // Player left of the target x: run pace and command 0x0f are
                            // dispatched; otherwise walk pace and command 0x01. For example posX
                            // 40 with arg4 100 takes this path.
                            scene.player.setDelay( Pace.run );

                            dispatchCommand( ( byte )0x0f );
                        }
                        else
                        {
                            scene.player.setDelay( Pace.walk );

                            dispatchCommand( ( byte )0x01 );
                        }
                        }else if(event.commands[event.index].kind ==1)
                        {
                            
                            // kind 1 looks up a Character by arg1 through findEquipment.
                            pending.removeAllElements();
                            pending.addElement( Screen.findEquipment( event.commands[event.index].arg1 ) );
                            

                            if ( pending.size() > 0 )
                            {
                                Character cmp = ( Character )pending.elementAt( 0 );

                                // Same rule as for the player: an x smaller than arg4 gives mode 1
                                // with run pace, otherwise mode 0 with walk pace.
                                if ( cmp.x < event.commands[event.index].arg4 )
                                {
                                    cmp.sprite.setMode( ( byte )1 );

                                    cmp.gap = Pace.run;

                                    // Both branches set frame 1 and speed 0, so only the mode and
                                    // the pace differ.
                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    cmp.sprite.setMode( ( byte )0 );

                                    cmp.gap = Pace.walk;

                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }

                            }
                        } else if(event.commands[event.index].kind ==2)
                        {

                        }  else if(event.commands[event.index].kind ==3)
                        {
                            // kind 3 looks up an Enemy2 by arg1 through findTask and applies the
                            // same x rule.
                            pending.removeAllElements();
                            pending.addElement( Screen.findTask( event.commands[event.index].arg1 ) );

                            if ( pending.size() > 0 )
                            {

                                Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );

                                if ( cmp.x < event.commands[event.index].arg4 )
                                {
                                    cmp.sprite.setMode( ( byte )1 );

                                    cmp.gap = Pace.run;

                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    cmp.sprite.setMode( ( byte )0 );

                                    cmp.gap = Pace.walk;

                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }

                            }
                        }else if(event.commands[event.index].kind ==4)
                        {
                            // kind 4 looks up a Buff by arg1 through findBuff and applies the same
                            // x rule.
                            pending.removeAllElements();
                            pending.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );

                            if ( pending.size() > 0 )
                            {

                                Buff cmp = ( Buff )pending.elementAt( 0 );

                                if ( cmp.x < event.commands[event.index].arg4 )
                                {
                                    cmp.sprite.setMode( ( byte )1 );

                                    cmp.gap = Pace.run;

                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }
                                else
                                {
                                    cmp.sprite.setMode( ( byte )0 );

                                    cmp.gap = Pace.walk;

                                    cmp.sprite.setFrame( 1 );
                                    cmp.sprite.setSpeed( 0 );
                                }

                            }
                       }
                
                // Index stays on the move command; code 6 is reported while movement runs.
                consumeItem( direction, ( byte )0x06 );
                break;

            case 0x0a:
                // 序号转换为按键码
                byte temp=event.commands[event.index].kind;
                // -99 is the same value that later clears mode and pendingEvent, so it stands for
                // no key.
                int cmdd=-99;
                // Kinds 0 to 9 map to kind plus 48, so kind 3 gives 51; kinds 10 to 13 map to -6,
                // -7, 42 and 35.
                switch(temp){
                    case 0:
                            cmdd = 48;                  
                            break;
                     case 1:
                            cmdd=49;                   
                            break;
                     case 2:
                            cmdd=50;                  
                            break;
                     case 3:
                            cmdd=51;               
                            break;
                     case 4:
                            cmdd=52;                 
                            break;
                     case 5:
                            cmdd=53;                   
                            break;
                     case 6:
                            cmdd=54;                  
                            break;
                     case 7:
                            cmdd=55;                   
                            break;
                     case 8:
                            cmdd=56;                  
                            break;
                     case 9:
                            cmdd=57;                  
                            break;
                     case 10:
                            cmdd= -6;                  
                            break;
                     case 11:
                            cmdd= -7;                   
                            break;
                     case 12:
                            cmdd=42;                   
                            break;
                     case 13:
                            cmdd=35;                   
                            break;
                     default:
                         // Any other kind only logs, and cmdd stays -99.
                         System.out.println("所给键值超出范围!~");
                         break;
                }
                
                // The key is stored in the shared static pendingEvent even when arg1 asks for no
                // immediate handling.
                Screen.pendingEvent = cmdd;

                // arg1 of 0 simulates the key press now; any other value leaves it queued in
                // pendingEvent.
                if (event.commands[event.index].arg1 == 0 ){
                    // handleSelect reads the key from mode, so mode must be set first.
                    mode = Screen.pendingEvent;
                    // The player's pose is reset to 0 unless it is 24, which is kept.
                    if ( scene.player.pose != 24 )
                        scene.player.pose = 0;

                    handleSelect();

                    // Afterwards the mode, the player's cursor and pendingEvent are all reset so
                    // the simulated key is not handled twice.
                    mode = -99;
                    scene.player.cursor = -1;
                    Screen.pendingEvent = -99;

                    // Refresh after the simulated input so its results are drawn.
                    scene.refresh();
                }
                
                // Index is not advanced; code 7 is reported.
                consumeItem( direction, ( byte )7 );
                
                break;

            case 0x0c: // 改变变量数值
                
                // Variable change: kind, arg1 and arg2 are passed to addVarRecord as given.
                addVarRecord(  event.commands[event.index].kind , event.commands[event.index].arg1,  event.commands[event.index].arg2 );
                
                // Completes immediately: index advanced, code 1 reported.
                event.index++;
                consumeItem( direction, ( byte )1 );
                break;
                
            case 0x0d: //  改变NPC对话信息
                System.out.println("改变NPC对话信息！~");
                // Records an event change from kind, arg1, arg4 and arg5, then moves on at once.
                addEventRecord(  event.commands[event.index].kind , event.commands[event.index].arg1,  event.commands[event.index].arg4,  event.commands[event.index].arg5 );

                event.index++;
                consumeItem( direction, ( byte )1 );
                break;
                
            case 0x0e:
                // Does nothing except move to the next command.
                event.index++;
                consumeItem( direction, ( byte )1 );
                break;
                
            case 0x0f:
                // Index is kept; code 8 is reported, the same code the camera opcode uses.
                consumeItem( direction, ( byte )8 );
                break;

            case 0x10: // 移动镜头
                
                System.out.println("移动镜头16");
                // Camera target: for most kinds the target's screen position is written back into
                // arg4 and arg5 of this command, replacing the stored values.
                if (  event.commands[event.index].kind ==0)           
                {                    
                    
                    // For the player, only arg1 of 0 recomputes the target; otherwise arg4 and
                    // arg5 stay as authored.
                    if ( event.commands[event.index].arg1 == 0 )
                     {
                        // toScreen converts the player's map position; element 0 is x and element
                        // 1 is y.
                        int[] pos = scene.toScreen(scene.player.posX, scene.player.posY);
                        
                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                     }

        
                }else if( event.commands[event.index].kind ==1)
                {
                    
                    // kind 1 targets a Character found by arg1, using its x and y.
                    pending.removeAllElements();
                    pending.addElement( Screen.findEquipment( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        
                     Character cmp = ( Character )pending.elementAt( 0 );
                     
                        int[] pos = scene.toScreen(cmp.x, cmp.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];   
                    }
                } else if( event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                      // kind 3 targets an Enemy2 found by arg1.
                      pending.removeAllElements();
                    pending.addElement( Screen.findTask( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        
                     Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );
                     
                        int[] pos = scene.toScreen(cmp.x, cmp.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    // kind 4 targets a Buff found by arg1.
                    pending.removeAllElements();
                    pending.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        
                     Buff cmp = ( Buff )pending.elementAt( 0 );
                     
                        int[] pos = scene.toScreen(cmp.x, cmp.y);

                        event.commands[event.index].arg4 = pos[0];
                        event.commands[event.index].arg5 = pos[1];
                    }
               }

                // Index is kept; code 8 is reported with the updated target in the command.
                consumeItem( direction, ( byte )8 );
                break;

            case 0x11:  
                // Animation setting: arg2 of 0 returns the target to its idle setup with speed 0,
                // any other arg2 becomes the frame with speed -1.
                if (  event.commands[event.index].kind == 0)
                {
                    // For the player both kind and arg1 must be 0.
                    if ( event.commands[event.index].arg1 == 0 )
                    {
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            // arg2 of 0 makes the player leader in slot 0 of the scene and stops
                            // the sprite.
                            scene.setLeader( ( byte )0, scene.player );

                            scene.player.sprite.setSpeed( 0 );
                        
                        } else
                        {
                            scene.player.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            scene.player.sprite.setSpeed( -1 );
                        }
                        
                    }
                }else if(event.commands[event.index].kind ==1)
                {
                    // kind 1 applies the rule to a Character found by arg1, idle meaning frame 0.
                    pending.removeAllElements();
                    pending.addElement( Screen.findEquipment( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {               
                        Character cmp = ( Character )pending.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            cmp.sprite.setFrame( 0 );
                            cmp.sprite.setSpeed( 0 );                        

                        } else
                        {
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            cmp.sprite.setSpeed( -1 );
                        }

                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                        // kinds 3 and 4 set visible to 1 and state 0 when arg2 is 0, instead of
                        // choosing a frame.
                        pending.removeAllElements();
                    pending.addElement( Screen.findTask( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            cmp.visible =1;
                            cmp.setState( ( byte )0 );
                            cmp.sprite.setSpeed( 0 );                        

                        } else
                        {
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            cmp.sprite.setSpeed( -1 );
                        }
                            

                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    pending.removeAllElements();
                    pending.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        Buff cmp = ( Buff )pending.elementAt( 0 );                       
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            cmp.visible =1;
                            cmp.setState( ( byte )0 );
                            cmp.sprite.setSpeed( 0 );                        

                        } else
                        {
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            cmp.sprite.setSpeed( -1 );
                        }
                            

                    }
               }  else if(event.commands[event.index].kind ==5)
                {
                    // kind 5 targets a Companion; arg2 is always used as the frame, including 0.
                    pending.removeAllElements();
                    pending.addElement( Screen.findCompanion( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        Companion c=( Companion )pending.elementAt( 0 );
                       
                        c.sprite.setFrame( (int)event.commands[event.index].arg2 );
                        c.sprite.setSpeed( -1 );
                    }
                }else if(event.commands[event.index].kind ==6)//＊6 npc添加显示与隐藏
                {
                    // kind 6 also adds an NPC record for arg1 on the current map, passing true and
                    // arg2.
                    pending.removeAllElements();
                    pending.addElement( Screen.findEquipment( event.commands[event.index].arg1 ) );                    
                    
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg1, true ,event.commands[event.index].arg2);

                    if ( pending.size() > 0 )
                    {
                        Character cmp = ( Character )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            cmp.sprite.setFrame( 0 );
                            cmp.sprite.setSpeed( 0 );
                        } else
                        {
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            cmp.sprite.setSpeed( -1 );
                        }

                    }
                    // kinds 6 and 7 end the command at once with refresh, index advance and code
                    // 1, so they never reach the code 9 report below.
                    scene.refresh();
                    event.index++;
                    consumeItem( direction, ( byte )1 );
                    // 直接进入下一条指令
                    break;
                   
                }else if(event.commands[event.index].kind ==7)
                {
                        // kind 7 repeats the Enemy2 handling of kind 3 but finishes immediately.
                        pending.removeAllElements();
                    pending.addElement( Screen.findTask( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {
                        Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 0 )
                        {
                            cmp.visible =1;
                            cmp.setState( ( byte )0 );
                            cmp.sprite.setSpeed( 0 );                        

                        } else
                        {
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg2 );
                            cmp.sprite.setSpeed( -1 );
                        }
                            

                    }
                    scene.refresh();
                    event.index++;
                    consumeItem( direction, ( byte )1 );
                    // 直接进入下一条指令
                    break;
                }
                
                // Other kinds leave the index in place and report code 9.
                consumeItem( direction, ( byte )9 );
                
                break;

            case 0x12: // 给予物品
                System.out.println("给予物品");
                // Up to four grants: arg4 with count kind, arg5 with count arg1, arg6 with count
                // arg2, arg7 with count arg3; a negative id skips that slot.
                if ( event.commands[event.index].arg4 >= 0 )
                {
                    // 9999 in arg4 means gold rather than an item: kind times 100 is added, so
                    // kind 3 gives 300 gold.
                    if ( event.commands[event.index].arg4 != 9999 )
                    {
                        // One Item is built and the same instance is added kind times.
                        Item item = new Item( event.commands[event.index].arg4 );

                        for ( int i = 0; i < event.commands[event.index].kind; i++ )
                            addItem( item );

                        // History is recorded once per slot with the item's value, whatever the
                        // count.
                        addHistory( 2, item.value );
                    }
                    else
                    {
                        // The gold grant is logged in history with the amount before being added.
                        addHistory( 1, event.commands[event.index].kind * 100 );
                        scene.player.gold += event.commands[event.index].kind * 100;
                    }
                }

                if ( event.commands[event.index].arg5 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg5 );

                    for ( int i = 0; i < event.commands[event.index].arg1; i++ )
                        addItem( item );

                    addHistory( 2, item.value );
                }

                if ( event.commands[event.index].arg6 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg6 );

                    for ( int i = 0; i < event.commands[event.index].arg2; i++ )
                        addItem( item );

                    addHistory( 2, item.value );
                }

                if ( event.commands[event.index].arg7 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg7 );

                    for ( int i = 0; i < event.commands[event.index].arg3; i++ )
                        addItem( item );

                    addHistory( 2, item.value );
                }

                // tempP is set to 1 after any grant, even when every slot was skipped.
                tempP = 1;

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x13: // 穿上装备
                System.out.println("穿上装备");

                // Equips up to four items from arg4 to arg7 on the target given by kind; negative
                // ids are skipped.
                if ( event.commands[event.index].arg4  >= 0 )
                {               
                    Item item = new Item( event.commands[event.index].arg4 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                if ( event.commands[event.index].arg5 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg5 );
                    equipItem( event.commands[event.index].kind , item);                            
                }

                if ( event.commands[event.index].arg6 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg6 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                if ( event.commands[event.index].arg7 >= 0 )
                {
                    Item item = new Item( event.commands[event.index].arg7 );
                    equipItem( event.commands[event.index].kind , item );                            
                }

                // After equipping, shownA is filled to statA, which equipping may have changed.
                scene.player.shownA = scene.player.statA;

                // Same tempP flag as the item grant.
                tempP = 1;

                ++event.index;

                consumeItem( direction, ( byte )1 );
                break;
                
            case 0x14:
                // Pace change: arg2 of 2 means run, any other value walk.
                if (  event.commands[event.index].kind == 0)
                {
                    // Player only when arg1 is 0; both branches dispatch command 0 after setting
                    // the delay.
                    if ( event.commands[event.index].arg1 == 0 )
                        
                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            scene.player.setDelay( Pace.run );

                            dispatchCommand( ( byte )0x0 );
                        }
                        else
                        {
                            scene.player.setDelay( Pace.walk );

                            dispatchCommand( ( byte )0x0 );
                        }
                }else if(event.commands[event.index].kind ==1)
                {
                    // kind 1 changes the mode and pace of a Character found by arg1.
                    pending.removeAllElements();
                    pending.addElement( Screen.findEquipment( event.commands[event.index].arg1 ) );
                    
                    if ( pending.size() > 0 )
                    {                       
                        Character cmp = ( Character )pending.elementAt( 0 );
                        
                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            cmp.sprite.setMode( ( byte )1 );
                            cmp.gap = Pace.run;

                        } else
                        {
                           cmp.sprite.setMode( ( byte )0 );
                           cmp.gap = Pace.walk;
                        }

                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                    // For Enemy2 and Buff targets both branches also set visible to 1 and state 0.
                    pending.removeAllElements();
                    pending.addElement( Screen.findTask( event.commands[event.index].arg1 ) );

                    if ( pending.size() > 0 )
                    {
                        Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            cmp.sprite.setMode( ( byte )1 );
                            cmp.gap = Pace.run;
                            cmp.visible = 1;
                            cmp.setState( ( byte )0 );
                        } else
                        {
                            cmp.sprite.setMode( ( byte )0 );
                            cmp.gap = Pace.walk;
                            cmp.visible = 1;
                            cmp.setState( ( byte )0 );
                        }
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    pending.removeAllElements();
                    pending.addElement( Screen.findBuff( event.commands[event.index].arg1 ) );

                    if ( pending.size() > 0 )
                    {
                        Buff cmp = ( Buff )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg2 == 2 )
                        {
                            cmp.sprite.setMode( ( byte )1 );
                            cmp.gap = Pace.run;
                            cmp.visible = 1;
                            cmp.setState( ( byte )0 );
                        } else
                        {
                            cmp.sprite.setMode( ( byte )0 );
                            cmp.gap = Pace.walk;
                            cmp.visible = 1;
                            cmp.setState( ( byte )0 );
                        }
                    }
                }

                // Refresh, then move on at once with code 1.
                scene.refresh();

                event.index++;

                consumeItem( direction, ( byte )1 );
                break;
                
            case 0x15: // 消耗物品
       // 9999 in arg4 again means gold: kind times 100 is subtracted.
       if (event.commands[event.index].arg4 == 9999) {
           scene.player.gold -= event.commands[event.index].kind * 100;
       
            // Gold is clamped at zero: 250 gold with kind 3 gives -50, stored as 0.
            if ( scene.player.gold < 0 )
                scene.player.gold= 0;
        } else {
            // Otherwise consumeItem is called with item id arg4 and count kind, the same method
            // used to report result codes.
            consumeItem( event.commands[event.index].arg4 , event.commands[event.index].kind  );
        }
            
        // Completes immediately: index advanced, code 1 reported.
        ++event.index;

        consumeItem( direction, ( byte )1 );
                break;
                
            case 0x16:
                // kind is passed to levelUp, and the command finishes at once.
                levelUp( event.commands [event.index].kind );
                
                ++event.index;

                consumeItem( direction, ( byte )1 );
                
                break;

            case 0x17:
                // menuIndex defaults to 0; when the current command of currentScript has kind 3 it
                // becomes 17.
                menuIndex = 0;

                // This reads currentScript, not event, so currentScript must be set and pointing
                // at a command.
                if ( currentScript.commands[currentScript.index].kind == 3 )
                    menuIndex = 17;

                // Index kept; code 11 is reported.
                consumeItem( direction, ( byte )11 );
                break;

            case 0x18:
                // Reverse of 0x17: menuIndex 10 by default, 0 when currentScript's command has
                // kind 3.
                menuIndex = 10;

                if ( currentScript.commands[currentScript.index].kind == 3 )
                    menuIndex = 0;

                // phase goes back to 0 before code 12 is reported.
                phase = 0;

                consumeItem( direction, ( byte )12 );
                break;

            case 0x19: // 瞬移角色
                System.out.println("瞬移角色"+event.commands[event.index].kind+"//"+event.commands[event.index].arg4+"//"+event.commands[event.index].arg1);

                // Teleport: arg4 picks the target id, arg1 an optional frame (negative keeps the
                // frame) and arg5 and arg6 the new position.
                if ( event.commands[event.index].kind == 0 )
                {
                    // For the player, arg4 must be 0.
                    if ( event.commands[event.index].arg4 == 0 )
                    {
                        if ( event.commands[event.index].arg1 >= 0 )
                            scene.player.sprite.setFrame( ( int )event.commands[event.index].arg1 );

                        scene.player.setPosition( event.commands[event.index].arg5, event.commands[event.index].arg6 );
                    }
                }else if(event.commands[event.index].kind ==1)
                {
                    pending.removeAllElements();
                    // For NPC kinds arg4 is narrowed to a byte before the lookup.
                    pending.addElement( Screen.findEquipment( ( byte )event.commands[event.index].arg4 ) );

                    if ( pending.size() > 0 )
                    {
                        Character cmp = ( Character )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg1 );

                        // Map coordinates are narrowed to short and stored on the object.
                        cmp.x = ( short )event.commands[event.index].arg5;
                        cmp.y = ( short )event.commands[event.index].arg6;
                        // The sprite is drawn at the map position minus the scene offset, so x 300
                        // with offsetX 120 places it at 180.
                        cmp.sprite.setPosition( cmp.x - scene.offsetX, cmp.y - scene.offsetY );
                    }
                } else if(event.commands[event.index].kind ==2)
                {

                }  else if(event.commands[event.index].kind ==3)
                {
                    // Debug trace for the Enemy2 teleport.
                    System.out.println("瞬移BOSS");
                    pending.removeAllElements();
                    pending.addElement( Screen.findTask( ( byte )event.commands[event.index].arg4 ) );

                    if ( pending.size() > 0 )
                    {
                        Enemy2 cmp = ( Enemy2 )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg1 );

                        cmp.x = ( short )event.commands[event.index].arg5;
                        cmp.y = ( short )event.commands[event.index].arg6;
                        cmp.sprite.setPosition( cmp.x - scene.offsetX, cmp.y - scene.offsetY );
                    }
                }else if(event.commands[event.index].kind ==4)
                {
                    pending.removeAllElements();
                    pending.addElement( Screen.findBuff( ( byte )event.commands[event.index].arg4 ) );

                    if ( pending.size() > 0 )
                    {
                        Buff cmp = ( Buff )pending.elementAt( 0 );

                        if ( event.commands[event.index].arg1 >= 0 )
                            cmp.sprite.setFrame( ( int )event.commands[event.index].arg1 );

                        cmp.x = ( short )event.commands[event.index].arg5;
                        cmp.y = ( short )event.commands[event.index].arg6;
                        cmp.sprite.setPosition( cmp.x - scene.offsetX, cmp.y - scene.offsetY );
                    }
                }

                // Earlier effects are dropped on every teleport, whether or not a new one is
                // added.
                effectSprites.removeAllElements();

                // arg2 of zero or more adds an effect sprite, loaded by arg3 from /other and
                // placed at the unadjusted arg5, arg6.
                if ( event.commands[event.index].arg2 >= 0 )
                {
                    Sprite2 effect = Screen.loadSprite( "/other", event.commands[event.index].arg3 );
                    effect.setPosition( event.commands[event.index].arg5, event.commands[event.index].arg6 );
                    effectSprites.addElement( effect );
                }

                // Refresh so the moved objects are redrawn.
                scene.refresh();

                // Index is kept; code 10 is reported.
                consumeItem( direction, ( byte )10 );
                break;

            case 0x1a: // 改变角色属性
                // Only kind 0 (the player) is handled; other kinds just advance.
                if ( event.commands[event.index].kind == 0 )
                {
                    // Negative arg1 sets a current value, non-negative arg1 adds to a stat.
                    if ( event.commands[event.index].arg1 < 0 )
                    {
                        // -1 sets shownA to arg4, capped at statA: arg4 500 with statA 320 gives
                        // 320.
                        if ( event.commands[event.index].arg1 == -1 )
                        {
                            scene.player.shownA = event.commands[event.index].arg4;

                            if ( scene.player.shownA > scene.player.statA )
                                scene.player.shownA = scene.player.statA;
                        }
                        else if ( event.commands[event.index].arg1 == -2 )
                        {
                            // -2 does the same for shownB, capped at statB.
                            scene.player.shownB = event.commands[event.index].arg4;

                            if ( scene.player.shownB > scene.player.statB )
                                scene.player.shownB = scene.player.statB;
                        }
                    }
                    else
                    {
                        // arg1 0 to 8 adds arg4 to statA to statI; arg4 may be negative, and no
                        // cap or floor is applied.
                        switch ( event.commands[event.index].arg1 )
                        {
                            case 0: scene.player.statA += event.commands[event.index].arg4; break;
                            case 1: scene.player.statB += event.commands[event.index].arg4; break;
                            case 2: scene.player.statC += event.commands[event.index].arg4; break;
                            case 3: scene.player.statD += event.commands[event.index].arg4; break;
                            case 4: scene.player.statE += event.commands[event.index].arg4; break;
                            case 5: scene.player.statF += event.commands[event.index].arg4; break;
                            case 6: scene.player.statG += event.commands[event.index].arg4; break;
                            case 7: scene.player.statH += event.commands[event.index].arg4; break;
                            case 8: scene.player.statI += event.commands[event.index].arg4; break;
                            // Any arg1 of 9 or more changes nothing.
                            default: break;
                        }
                    }
                }

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x1b: // 开启支线任务
                System.out.println("开启支线任务！~");

                // A new side script is built from kind, which serves as both its file suffix and
                // its id.
                Script side = new Script();
                // With kind 2 the command file is /bin/otherMission2.bin.
                side.load( "/bin/otherMission" + event.commands[event.index].kind + ".bin" );
                // The new script starts at its first command.
                side.index = 0;
                side.id = event.commands[event.index].kind;
                // Text for the side script comes from TextLoader, named with the same suffix, for
                // example bin/otherdialo2.
                side.frames = TextLoader.getInstance().loadText( "bin/otherdialo" + event.commands[event.index].kind );
                // Appended to sideScripts; a repeated id adds another entry rather than replacing
                // the first.
                sideScripts.addElement( side );

                // Completes immediately: index advanced, code 1 reported.
                ++event.index;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x1c: // 添加或者删除表情符号
                System.out.println("添加或者删除表情符号"+event.commands[event.index].kind);

                // Same branches as opcode 0x07, except kind 1 sets an emote from arg1 to arg4
                // instead of adding a chest record.
                if (  event.commands[event.index].kind == 0)
                {
                    // kind 0 with arg2 of 0 sets the player hidden to true.
                    if ( event.commands[event.index].arg2 == 0 )
                        scene.player.hidden = true;
                }else if(  event.commands[event.index].kind  == 1)
                {
                    // arg1, arg2, arg3 and arg4 are passed to setEmote unchanged.
                    Screen.setEmote( event.commands[event.index].arg1, event.commands[event.index].arg2, event.commands[event.index].arg3, event.commands[event.index].arg4 );
                }else if( event.commands[event.index].kind  == 2)
                {
                    Screen.addNpcRecord( currentMap, event.commands[event.index].arg2, true );
                }else if(  event.commands[event.index].kind == 3)
                {
                    Screen.addSwitchRecord( event.commands[event.index].arg1, event.commands[event.index].arg2, true ,false );
                }

                // Refresh, then move on at once with code 1.
                scene.refresh();

                event.index++;

                consumeItem( direction, ( byte )1 );
                break;

            case 0x62: // 给予游戏积分
                System.out.println("给予游戏积分!~"+event.commands[event.index].arg4);
                // arg4 is added to the static score with no upper limit.
                Screen.score+=event.commands[event.index].arg4;
                
                // Completes immediately: index advanced, code 1 reported.
                event.index++;
                consumeItem( direction, ( byte )1 );
                
                break;

            case 0x63: // 游戏结束
                System.out.println("游戏结束，游戏剧情结束!~");

                // 非主线脚本结束时移除
                if ( event != dialog )
                {
                    // A script other than dialog is removed from activeScripts and currentScript
                    // is cleared, then code 0 is reported.
                    activeScripts.removeElement( event );
                    currentScript = null;
                    // After this, any opcode that reads currentScript needs it to be set again
                    // first.
                    consumeItem( direction, ( byte )0 );
                }
                else
                {
                    // The end of the main dialog script reports code 100 and leaves the script
                    // lists as they are.
                    consumeItem( direction, ( byte )100 );
                }

                break;

            case 0x64: // 到达计费点
                System.out.println("到达计费点!~");
                System.out.println("非试玩转激活版本!~");

                // The index advances but no consumeItem call is made, so no result code is
                // reported for this opcode.
                event.index++;
                break;

            // Unknown opcodes do nothing, and the index stays on the same command.
            default:
                break;
        }
} 

}
