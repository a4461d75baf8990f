/*
 * Runs a gameplay HUD stage. applyFromSaveFile looks up named and tagged actors once, wires touch
 * listeners, and fills the upgrade labels, the multiplier and the progress maps from config
 * values. In a GAMEPLAY0 scenario it also writes the run's coins, gift totals and best score back
 * to config. draw runs each frame while MIKES.koniec is false: it raises MIKES.MNOZNIK over scene
 * time, slides the multiplier bar, and pops up the record and unlock banners once each. Both
 * methods share the actor fields and once-only flags, so applyFromSaveFile must run before draw
 * can touch any actor, because draw skips every field that is still null.
 */
package gamelogic.mikes;

import axl.actors.InputEvent;
import axl.actors.actions.ClippedDelayAction;
import axl.actors.actions.ClippedMoveByAction;
import axl.actors.actions.SequenceAction2;
import axl.actors.DelegatingActor;
import axl.actors.ExplosionActor;
import axl.actors.TouchDownListener;
import axl.actors.EditorActor;
import axl.components.ComponentGeometry;
import axl.components.ComponentRenderablePolygonRepeat;
import axl.components.ComponentSpine;
import axl.components.Component_Text;
import game.core.GameApplication;
import game.core.ClippedApplication;
import game.core.ProjectManager;
import axl.editor.io.DefinitionScenarioStageOptions;
import axl.editor.io.Savefile;
import game.render.RenderContext;
import axl.scenarios.ScenarioType;
import game.stages.ScreenScenarioManager;
import game.stages.DestructibleStage;
import axl.effects.AudioManager;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.viewport.Viewport;

/**
 * Its state lives in the actor fields below plus MIKES statics that it reads and writes. The
 * unlock flags are reset only by applyFromSaveFile.
 */
public class MIKESStageSimulationHud extends DestructibleStage {
   /**
    * Geometry of the multiplier bar, whose vertices pasek rewrites. It stays null if the bar actor
    * or its geometry is missing, and then pasek does nothing.
    */
   private ComponentGeometry pasekMnoznikaGeo;
   private DelegatingActor grupaPrezenty;
   /**
    * Text on the mnoznik actor. draw rewrites it each frame as "X" followed by the current
    * multiplier.
    */
   private Component_Text tekstMnoznika;
   /**
    * Banner actors that draw slides in when the total gift count crosses their threshold.
    * priceAnimal serves two thresholds, 1000 and 10000.
    */
   private ExplosionActor priceUp,priceDown,price10,price20,price35,priceAnimal;
   /**
    * Once-only flags, one per banner threshold: pup 350, pdown 2500, p10 150, p20 1500, p35 7000,
    * panimal 1000, panimal2 10000.
    */
   private boolean pup,pdown,p10,p20,p35,panimal,panimal2;
   /**
    * Best gift count for the current difficulty, read from config in applyFromSaveFile. draw
    * compares the live count against it.
    */
   private int rekord;
   /**
    * Set once the new-record banner has shown. applyFromSaveFile never resets it, so the banner
    * shows at most once per stage object.
    */
   private boolean record=false;
   private ExplosionActor mapaBiale,mapaCzerwone,mnoznik,pasekMnoznika,guzikPrezent,shopLeft,shopRight,newRecord;
   /**
    * Sound id passed to AudioManager.playNamedSound for every banner popup.
    */
   private static final String soundSukces =                        "60f27b55-6c28-4db5-a3eb-bd226350d7d9";
   /**
    * Both constructors only forward to DestructibleStage. Actors are looked up later, in
    * applyFromSaveFile.
    */
   public MIKESStageSimulationHud(Savefile saveFile,DefinitionScenarioStageOptions stageOptions) {
      super(saveFile,stageOptions);
   }

   public MIKESStageSimulationHud(Savefile saveFile,Viewport viewport,GameApplication application,RenderContext renderContext,ShapeRenderer modalShapeRenderer,DefinitionScenarioStageOptions stageOptions) {
      super(saveFile,viewport,application,renderContext,modalShapeRenderer,stageOptions);
   }

   @Override
   public void applyFromSaveFile(Savefile saveFile) {
      super.applyFromSaveFile(saveFile);
      // Gift button: touch down sets MIKES.zrzut and touch up clears it. Nothing is wired if the
      // tag is missing.
      guzikPrezent=(ExplosionActor)getRoot().findActorByTag(MIKES.TAGS.HUD_PREZENT.toString());
      if (guzikPrezent!=null) {
         guzikPrezent.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown (InputEvent event,float x,float y,int pointer,int button) {
               // Declines the touch while the stage is disabled. zrzut is raised only when the
               // base listener's touchDown returns false, and the touch is claimed in both other
               // cases.
               if (!MIKESStageSimulationHud.this.isEnabled()) return false;
               if (!super.touchDown(event,x,y,pointer,button)) {
                  MIKES.zrzut=true;
                  return true;
               }
               return true;
            }

            @Override
            public void touchUp (InputEvent event,float x,float y,int pointer,int button) {
               // Clears zrzut on every release, whether or not touchDown set it.
               super.touchUp(event,x,y,pointer,button);
               MIKES.zrzut=false;
            }
         });
      }
      // Each child of the group is one product whose name is the prefix of its Spine animation.
      // The chosen animation loops on track 0.
      grupaPrezenty=(DelegatingActor)getRoot().findActor("GRUPA PREZENTY");
      if (grupaPrezenty!=null) {
         Array<EditorActor> grupy=grupaPrezenty.getChildren();
         for (int i=0;i<=grupy.size-1;i++) {
            String name=grupy.items[i].getName();
            EditorActor produkt=grupy.items[i];
            ComponentSpine spine=(ComponentSpine)produkt.mExplosionSaveable.findComponent(ComponentSpine.class);
            // The config key "_product=" plus the child's name marks a bought product; it defaults
            // to false when unset.
            boolean czyKupiony=ProjectManager.project.getLogic().getConfig().getBool("_product="+name,false);
            if (spine != null) {
               if (czyKupiony) {
                  spine.anim.animationState.setAnimation(0,name+"_czysty",true);
               }else if (name.contains("unikorn")) {
                  // Unikorn entries also show their own animation once the normal and hard gift
                  // totals add up to at least 1000, for example 600 + 400; below that they play
                  // pingwin_run. The totals read here are whatever MIKES holds on entry, because
                  // they are reloaded from config only further down this method.
                  if (MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD>=1000) {
                     spine.anim.animationState.setAnimation(0,name+"_czysty",true);
                  }else {
                     spine.anim.animationState.setAnimation(0,"pingwin_run",true);
                  }
               }else if (name.contains("rakieta")) {
                     // Rakieta entries follow the same rule with a 10000 threshold.
                     if (MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD>=10000) {
                        spine.anim.animationState.setAnimation(0,name+"_czysty",true);
                     }else {
                        spine.anim.animationState.setAnimation(0,"pingwin_run",true);
                     }
               }else {
                  // Any other product that is not bought shows pingwin_czysty.
                  spine.anim.animationState.setAnimation(0,"pingwin_czysty",true);
               }
            }
         }
      }
      shopLeft=(ExplosionActor)getRoot().findActor("shopLeft");
      shopRight=(ExplosionActor)getRoot().findActor("shopRight");
      // The arrows are wired only when both arrows and the product group exist, because each
      // listener uses all three.
      if (shopLeft !=null&&shopRight!=null&&grupaPrezenty!=null) {
         shopLeft.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown (InputEvent event,float x,float y,int pointer,int button) {
               if (!MIKESStageSimulationHud.this.isEnabled()) return false;
               if (!super.touchDown(event,x,y,pointer,button)) {
                  // Reads the group's x at touch time. Past 500 the left arrow hides, otherwise it
                  // stays shown, and touching either arrow re-shows the opposite one.
                  if (grupaPrezenty.getX()>500) {
                     shopLeft.setVisible(false);
                  }else {
                     shopLeft.setVisible(true);
                  }
                  shopRight.setVisible(true);
                  return true;
               }
               return true;
            }
         });
         shopRight.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown (InputEvent event,float x,float y,int pointer,int button) {
               if (!MIKESStageSimulationHud.this.isEnabled()) return false;
               if (!super.touchDown(event,x,y,pointer,button)) {
                  // Mirror of the left arrow, with a threshold of -600 on the group's x.
                  if (grupaPrezenty.getX()<-600) {
                     shopRight.setVisible(false);
                  }else {
                     shopRight.setVisible(true);
                  }
                  shopLeft.setVisible(true);
                  return true;
               }
               return true;
            }
         });
      }
      // Upgrade level for drop, 0 when unset. Any level above 9 replaces the name label with MAX.
      int poziomWspomaganie=ProjectManager.project.getLogic().getConfig().getNumber("_upgrade="+"drop",0);
      if (poziomWspomaganie>9) {
         EditorActor prize=getRoot().findActor("drop");
         if (prize != null) {
            Component_Text text=(Component_Text)prize.mExplosionSaveable.findComponent(Component_Text.class);
            if (text != null) {
               text.setText("MAX",true);
            }
         }
      }
      EditorActor prize=getRoot().findActor("drop"+"Money");
      if (prize != null) {
         Component_Text text=(Component_Text)prize.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            // Price label: (level+1)*10 below level 10, so level 3 shows 40. From level 10 on it
            // shows level*10, so level 10 shows 100.
            if (poziomWspomaganie<10) {
               text.setText(""+(poziomWspomaganie+1)*10,true);
            }else {
               text.setText(""+(poziomWspomaganie)*10,true);
            }
         }
      }
      // Reuses prize for the level label, which shows LEVEL followed by the raw level.
      prize=getRoot().findActor("drop"+"Level");
      if (prize != null) {
         Component_Text text=(Component_Text)prize.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            text.setText("LEVEL "+poziomWspomaganie,true);
         }
      }

      // The same three labels for the down upgrade, under its own config key.
      int poziomWspomaganie1=ProjectManager.project.getLogic().getConfig().getNumber("_upgrade="+"down",0);
      if (poziomWspomaganie1>9) {
         EditorActor prize1=getRoot().findActor("down");
         if (prize1 != null) {
            Component_Text text=(Component_Text)prize1.mExplosionSaveable.findComponent(Component_Text.class);
            if (text != null) {
               text.setText("MAX",true);
            }
         }
      }
      EditorActor prize1=getRoot().findActor("down"+"Money");
      if (prize1 != null) {
         Component_Text text=(Component_Text)prize1.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            if (poziomWspomaganie1<10) {
               text.setText(""+(poziomWspomaganie1+1)*10,true);
            }else {
               text.setText(""+(poziomWspomaganie1)*10,true);
            }
         }
      }
      // Shares the prize variable from the drop block; only the looked-up name differs.
      prize=getRoot().findActor("down"+"Level");
      if (prize != null) {
         Component_Text text=(Component_Text)prize.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            text.setText("LEVEL "+poziomWspomaganie1,true);
         }
      }

      // The same pattern again for the up upgrade.
      int poziomWspomaganie2=ProjectManager.project.getLogic().getConfig().getNumber("_upgrade="+"up",0);
      if (poziomWspomaganie2>9) {
         EditorActor prize2=getRoot().findActor("up");
         if (prize2 != null) {
            Component_Text text=(Component_Text)prize2.mExplosionSaveable.findComponent(Component_Text.class);
            if (text != null) {
               text.setText("MAX",true);
            }
         }
      }
      EditorActor prize2=getRoot().findActor("up"+"Money");
      if (prize2 != null) {
         Component_Text text=(Component_Text)prize2.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            if (poziomWspomaganie2<10) {
               text.setText(""+(poziomWspomaganie2+1)*10,true);
            }else {
               text.setText(""+(poziomWspomaganie2)*10,true);
            }
         }
      }
      prize2=getRoot().findActor("up"+"Level");
      if (prize2 != null) {
         Component_Text text=(Component_Text)prize2.mExplosionSaveable.findComponent(Component_Text.class);
         if (text != null) {
            text.setText("LEVEL "+poziomWspomaganie2,true);
         }
      }
      // Shows the multiplier as it stands on entry; draw keeps it current afterwards.
      mnoznik=(ExplosionActor)getRoot().findActor("mnoznik");
      if (mnoznik != null) {
         tekstMnoznika=(Component_Text)mnoznik.mExplosionSaveable.findComponent(Component_Text.class);
         if (tekstMnoznika != null) {
            tekstMnoznika.setText("X"+MIKES.MNOZNIK,true);
         }
      }
      pasekMnoznika=(ExplosionActor)getRoot().findActor("mnoznikPasek");
      if (pasekMnoznika != null) {
         pasekMnoznikaGeo=(ComponentGeometry)pasekMnoznika.mExplosionSaveable.findComponent(ComponentGeometry.class);
         if (pasekMnoznikaGeo != null) {
            // Puts the bar's edge at x = -15, the value draw uses for an empty bar.
            pasek(-15);
         }
      }
      // Reloads the totals from config into MIKES. Everything below that reads them, including
      // lista and the unlock flags, sees these stored values.
      MIKES.MAX_COIN_COUNT=ProjectManager.project.getLogic().getConfig().getNumber("coins",0);
      MIKES.MAX_GIFT_COUNT=ProjectManager.project.getLogic().getConfig().getNumber("gifts",0);
      MIKES.MAX_GIFT_COUNT_HARD=ProjectManager.project.getLogic().getConfig().getNumber("giftshard",0);
      mapaBiale=(ExplosionActor)getRoot().findActor("Biale");
      if (mapaBiale != null) {
         // The white map's edge follows lista(0). Vertices 0 and 6 become the x of the first and
         // fourth points and the rest are copied, so the geometry must hold at least eight floats.
         float przewagaNad=lista(0);
         ComponentGeometry mapa=(ComponentGeometry)mapaBiale.mExplosionSaveable.findComponent(ComponentGeometry.class);
         float[] vertices=new float[mapa.getVertices().length];
         vertices[0]=przewagaNad;
         vertices[1]=mapa.getVertices()[1];
         vertices[2]=mapa.getVertices()[2];
         vertices[3]=mapa.getVertices()[3];
         vertices[4]=mapa.getVertices()[4];
         vertices[5]=mapa.getVertices()[5];
         vertices[6]=przewagaNad;
         vertices[7]=mapa.getVertices()[7];
         mapa.updateVertices(vertices);
         ComponentRenderablePolygonRepeat polygonRepeat=(ComponentRenderablePolygonRepeat)mapaBiale.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);
         if (polygonRepeat != null) {
            // After the vertex change, the repeat renderable gets onDependencyChanged and its
            // colour is re-set from its material colour, as pasek also does.
            polygonRepeat.onDependencyChanged();
            polygonRepeat.setColor(polygonRepeat.mDefinitionRenderOptionsAttachment.getMaterialColor());
         }
      }
      mapaCzerwone=(ExplosionActor)getRoot().findActor("czerwony");
      if (mapaCzerwone != null) {
         // The red map uses an offset of -5, so its edge sits 5 units left of the white one: -192
         // against -187 with no gifts.
         float przewagaElo=lista(-5);
         ComponentGeometry mapa=(ComponentGeometry)mapaCzerwone.mExplosionSaveable.findComponent(ComponentGeometry.class);
         float[] vertices=new float[mapa.getVertices().length];
         vertices[0]=przewagaElo;
         vertices[1]=mapa.getVertices()[1];
         vertices[2]=mapa.getVertices()[2];
         vertices[3]=mapa.getVertices()[3];
         vertices[4]=mapa.getVertices()[4];
         vertices[5]=mapa.getVertices()[5];
         vertices[6]=przewagaElo;
         vertices[7]=mapa.getVertices()[7];
         mapa.updateVertices(vertices);
         ComponentRenderablePolygonRepeat polygonRepeat=(ComponentRenderablePolygonRepeat)mapaCzerwone.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);
         if (polygonRepeat != null) {
            polygonRepeat.onDependencyChanged();
            polygonRepeat.setColor(polygonRepeat.mDefinitionRenderOptionsAttachment.getMaterialColor());
         }
      }
      ExplosionActor invite=(ExplosionActor)getRoot().findActor("invite");
      if (invite != null) {
         invite.addListener(new TouchDownListener() {
            @Override
            public boolean touchDown (InputEvent event,float x,float y,int pointer,int button) {
               if (!MIKESStageSimulationHud.this.isEnabled()) return false;
               if (!super.touchDown(event,x,y,pointer,button)) {
                  // The stored value reads -1 when unset and is set to 1 before addAchievement
                  // runs, so later touches see 1 and skip the grant.
                  if (ProjectManager.project.getLogic().getConfig().getNumber("MIKES.ach_5",-1)<=0) {
                     ProjectManager.project.getLogic().getConfig().setNumber("MIKES.ach_5",1,false);
                     MIKES.addAchievement("ACHIEVEMENT_ID");
                  }
                  return true;
               }
               return true;
            }
         });
      }
      ExplosionActor reward=(ExplosionActor)getRoot().findActor("REWARD");
      if (reward != null) {
         // The reward actor is only made visible here, never hidden.
         if (ProjectManager.project.getLogic().getConfig().getBool("revarded",false)) {
            reward.setVisible(true);
         }
      }
      newRecord=(ExplosionActor)getRoot().findActor("record");
      // The best score read depends on MIKES.POZIOM_HARD, so normal and hard play keep separate
      // records.
      if (!MIKES.POZIOM_HARD) {
      rekord=ProjectManager.project.getLogic().getConfig().getNumber("bestgift",0);
      }else {
         rekord=ProjectManager.project.getLogic().getConfig().getNumber("bestgifthard",0);
      }
      priceUp=(ExplosionActor)getRoot().findActor("priceup");
      priceDown=(ExplosionActor)getRoot().findActor("pricedown");
      price10=(ExplosionActor)getRoot().findActor("price10");
      price20=(ExplosionActor)getRoot().findActor("price20");
      price35=(ExplosionActor)getRoot().findActor("price35");
      priceAnimal=(ExplosionActor)getRoot().findActor("panimal");
      // Flags are reset on every apply, then raised for thresholds the stored totals already meet.
      // A stored total of 1600 raises p10, pup, panimal and p20, so draw can later pop only pdown,
      // p35 and panimal2.
      pup=false;
      pdown=false;
      p10=false;
      p20=false;
      p35=false;
      panimal=false;
      panimal2=false;
      int prezentyWidok=MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD;
      if (prezentyWidok>=150) {
         p10=true;
      }
      if (prezentyWidok>=350) {
         pup=true;
      }
      if (prezentyWidok>=1500) {
         p20=true;
      }
      if (prezentyWidok>=2500) {
         pdown=true;
      }
      if (prezentyWidok>=7000) {
         p35=true;
      }
      if (prezentyWidok>=1000) {
         panimal=true;
      }
      // This flag uses the same 10000 threshold at which draw raises it.
      if (prezentyWidok>=10000) {
         panimal2=true;
      }
      // Without a current scenario the method stops here and skips the end-of-run bookkeeping
      // below.
      if (ScreenScenarioManager.getCurrentScenario() == null) return;
      if (ScreenScenarioManager.getCurrentScenario().tp.equals(ScenarioType.GAMEPLAY0)) {//aktualizowanie osignieć
         // The two play-time checks are independent, so a run longer than 180 calls czasGranie
         // twice, with 1 and then 55.
         if (MIKES.czasGry>120) {
            MIKES.czasGranie(1);
         }
         if (MIKES.czasGry>180) {
            MIKES.czasGranie(55);
         }
         // Coins are stored as the running total plus this run's coins.
         int coin=MIKES.MAX_COIN_COUNT+MIKES.CURRENT_COIN_COUNT;
         ProjectManager.project.getLogic().getConfig().setNumber("coins",coin,false);
         // suma counts both difficulty totals plus the run's gifts. widok counts only the current
         // difficulty's total plus the run. With normal 300, hard 200 and a run of 50 in normal
         // mode, suma is 550 and widok is 350.
         int suma=MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD+MIKES.CURRENT_GIFT_COUNT;
         // These locals shadow the rekord field, so the field keeps the value read before this
         // update.
         int rekord;
         int widok;
         if (!MIKES.POZIOM_HARD) {
            rekord=ProjectManager.project.getLogic().getConfig().getNumber("bestgift",0);
            // The best score only rises: it is replaced only when this run's count beats it.
            if (rekord<MIKES.CURRENT_GIFT_COUNT) {
               ProjectManager.project.getLogic().getConfig().setNumber("bestgift",MIKES.CURRENT_GIFT_COUNT,false);
               rekord=MIKES.CURRENT_GIFT_COUNT;
            }
            widok=MIKES.MAX_GIFT_COUNT+MIKES.CURRENT_GIFT_COUNT;
            ProjectManager.project.getLogic().getConfig().setNumber("gifts",widok,false);
         }else {
            rekord=ProjectManager.project.getLogic().getConfig().getNumber("bestgifthard",0);
            if (rekord<MIKES.CURRENT_GIFT_COUNT) {
               ProjectManager.project.getLogic().getConfig().setNumber("bestgifthard",MIKES.CURRENT_GIFT_COUNT,false);
               rekord=MIKES.CURRENT_GIFT_COUNT;
            }
            widok=MIKES.MAX_GIFT_COUNT_HARD+MIKES.CURRENT_GIFT_COUNT;
            ProjectManager.project.getLogic().getConfig().setNumber("giftshard",widok,false);
         }
         // One save after all the setNumber calls persists coins, gift total and best score
         // together.
         ProjectManager.project.getLogic().getConfig().save();
         // Only the coin total is pushed back into MIKES here; the updated gift totals go to
         // config alone.
         MIKES.MAX_COIN_COUNT=coin;
         // The leaderboard gets the best score for this difficulty. liczbaPrezentow gets the
         // per-difficulty total and liczbaPrezentowSuma the combined one.
         MIKES.addLeaderBoard(rekord);
         MIKES.liczbaPrezentow(widok);
         MIKES.liczbaPrezentowSuma(suma);
      }
   }

   // Maps the total gift count to the x position of the progress map's edge, piecewise per threshold.
   public float lista(float przesuniecie) {
      // Starts at -187, the edge for zero gifts. Each band below adds a linear step of about 64
      // units using integer arithmetic, so fractions are truncated before the float offset is
      // added.
      float przewaga=-187;
      int prezenty=MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD;
      // Example: 30 gifts gives 30*65/50 = 39, so the edge is -148 plus the offset.
      if (prezenty<50) {
         przewaga+=przesuniecie+prezenty*65/50;
      }
      if (prezenty>=50 &&prezenty<150) {
         przewaga=-122+przesuniecie+(prezenty-50)*65/100;
      }
      // Example: 250 gifts gives 100*65/200 = 32 after truncation, so the edge is -57 + 32 = -25
      // plus the offset.
      if (prezenty>=150 &&prezenty<350) {
         przewaga=-57+przesuniecie+(prezenty-150)*65/200;
      }
      if (prezenty>=350 &&prezenty<600) {
         przewaga=7+przesuniecie+(prezenty-350)*64/250;
      }
      if (prezenty>=600 &&prezenty<1000) {
         przewaga=71+przesuniecie+(prezenty-600)*64/400;
      }
      if (prezenty>=1000 &&prezenty<1500) {
         przewaga=135+przesuniecie+(prezenty-1000)*64/500;
      }
      if (prezenty>=1500 &&prezenty<2500) {
         przewaga=199+przesuniecie+(prezenty-1500)*63/1000;
      }
      if (prezenty>=2500 &&prezenty<4500) {
         przewaga=263+przesuniecie+(prezenty-2500)*63/2000;
      }
      if (prezenty>=4500 &&prezenty<7000) {
         przewaga=326+przesuniecie+(prezenty-4500)*63/2500;
      }
      if (prezenty>=7000 &&prezenty<10000) {
         przewaga=389+przesuniecie+(prezenty-7000)*63/3000;
      }
      // From 10000 gifts on the edge stays at 453 plus the offset. This band does no
      // multiplication, and the bands below stay far from int overflow.
      if (prezenty>=10000) {
         przewaga=453+przesuniecie;
      }
      return przewaga;
   }

   // Moves the left edge of the multiplier bar to the given x.
   public void pasek(float zmiana) {
      if (pasekMnoznikaGeo != null) {
         // Copies the vertex array but replaces indices 0 and 6, the x of the first and fourth
         // points, so the other coordinates stay as defined. The array must hold at least eight
         // floats.
         float[] vertices=new float[pasekMnoznikaGeo.getVertices().length];
         vertices[0]=zmiana;
         vertices[1]=pasekMnoznikaGeo.getVertices()[1];
         vertices[2]=pasekMnoznikaGeo.getVertices()[2];
         vertices[3]=pasekMnoznikaGeo.getVertices()[3];
         vertices[4]=pasekMnoznikaGeo.getVertices()[4];
         vertices[5]=pasekMnoznikaGeo.getVertices()[5];
         vertices[6]=zmiana;
         vertices[7]=pasekMnoznikaGeo.getVertices()[7];
         pasekMnoznikaGeo.updateVertices(vertices);
         // The renderable is looked up on pasekMnoznika, which applyFromSaveFile sets together
         // with pasekMnoznikaGeo.
         ComponentRenderablePolygonRepeat polygonRepeat=(ComponentRenderablePolygonRepeat)pasekMnoznika.mExplosionSaveable.findComponent(ComponentRenderablePolygonRepeat.class);
         if (polygonRepeat != null) {
            polygonRepeat.onDependencyChanged();
            polygonRepeat.setColor(polygonRepeat.mDefinitionRenderOptionsAttachment.getMaterialColor());
         }
      }
   }

   @Override
   public void draw(SpriteBatch batch,PolygonSpriteBatch polygonSpriteBatch) {
      // Renders the stage first, so the HUD changes below appear from the next frame.
      super.draw(batch,polygonSpriteBatch);

      // The HUD stops updating once MIKES.koniec is true, which freezes the multiplier and the
      // bar.
      if (!MIKES.koniec) {
         // The checks are cumulative and run in order: after time 135 each frame sets 2, then 3,
         // then 4, ending on 4. Each pasek(-15) here is overwritten later in the same frame when
         // the bar geometry exists.
         if (sceneTimeElapsed>30) {
            MIKES.MNOZNIK=2;
            pasek(-15);
         }
         if (sceneTimeElapsed>75) {
            MIKES.MNOZNIK=3;
            pasek(-15);
         }
         if (sceneTimeElapsed>135) {
            MIKES.MNOZNIK=4;
            pasek(-15);
         }
         if (tekstMnoznika != null) {
            tekstMnoznika.setText("X"+MIKES.MNOZNIK,true);
         }
         if (pasekMnoznikaGeo != null) {
            float barX=-15;
            // Each multiplier level has its own span of scene time (30, 45, 60, 60) over which the
            // edge moves 152 units from -15 to 137. At time 15 with multiplier 1 the edge is -15 +
            // 15*152/30 = 61. The clamp holds it at 137 after time 195. A multiplier outside 1 to
            // 4 leaves the edge at -15.
            if (MIKES.MNOZNIK == 1) barX=-15+sceneTimeElapsed*152/30;
            if (MIKES.MNOZNIK == 2) barX=-15+(sceneTimeElapsed-30)*152/45;
            if (MIKES.MNOZNIK == 3) barX=-15+(sceneTimeElapsed-75)*152/60;
            if (MIKES.MNOZNIK == 4) barX=-15+(sceneTimeElapsed-135)*152/60;
            if (barX > 137) barX=137;
            pasek(barX);
         }
         // Fires once when the live count beats the best read on apply. The banner jumps to (0,
         // 200), a sequence waits 2 and then moves it by (0, 500) over 0.5, and the success sound
         // plays.
         if (!record) {
            if (newRecord != null) {
               if (MIKES.CURRENT_GIFT_COUNT>rekord) {
                  record=true;
                  newRecord.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  newRecord.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         // The unlock checks add the live count to the stored totals of both difficulties, so they
         // can trigger mid-run. Each banner uses the same jump, delay and move as the record
         // banner.
         int prezentyWidok=MIKES.MAX_GIFT_COUNT+MIKES.MAX_GIFT_COUNT_HARD+MIKES.CURRENT_GIFT_COUNT;
         if (!pup) {
            if (priceUp != null) {
               if (prezentyWidok>=350) {
                  pup=true;
                  priceUp.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  priceUp.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         if (!pdown) {
            if (priceDown != null) {
               if (prezentyWidok>=2500) {
                  pdown=true;
                  priceDown.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  priceDown.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         if (!p10) {
            if (price10 != null) {
               if (prezentyWidok>=150) {
                  p10=true;
                  price10.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  price10.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         if (!p20) {
            if (price20 != null) {
               if (prezentyWidok>=1500) {
                  p20=true;
                  price20.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  price20.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         if (!p35) {
            if (price35 != null) {
               if (prezentyWidok>=7000) {
                  p35=true;
                  price35.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  price35.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         // The 1000 and 10000 thresholds match the unikorn and rakieta unlocks in
         // applyFromSaveFile. Both flags drive priceAnimal, so crossing both in one frame queues
         // two sequences on that one actor.
         if (!panimal) {
            if (priceAnimal != null) {
               if (prezentyWidok>=1000) {
                  panimal=true;
                  priceAnimal.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  priceAnimal.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
         // Checked even when panimal fired earlier, so priceAnimal replays its slide-in when the
         // total reaches 10000.
         if (!panimal2) {
            if (priceAnimal != null) {
               if (prezentyWidok>=10000) {
                  panimal2=true;
                  priceAnimal.setPosition(0,200);
                  SequenceAction2 shopShow=new SequenceAction2();
                  shopShow.addChild(new ClippedDelayAction(2));
                  shopShow.addChild(new ClippedMoveByAction(0,500,0.5f));
                  priceAnimal.addAction(shopShow);
                  AudioManager.playNamedSound(soundSukces,1,1,0);
               }
            }
         }
      }
   }
}
